package ru.tinkoff.dolyame.sdk.data.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.data.converter.DateSerializer

/**
 * The JSON key "no" fills number, and DateSerializer reads and writes date.
 */
@Serializable
internal data class PaymentRemote(
    @SerialName("no") val number: Int,
    @SerialName("date") @Serializable(DateSerializer::class) val date: Date,
    @SerialName("amount") val amount: Double
)
