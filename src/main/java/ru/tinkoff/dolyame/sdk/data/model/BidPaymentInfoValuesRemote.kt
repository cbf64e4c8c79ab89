/*
 * Holds payment details decoded from JSON by kotlinx.serialization, with each property bound to
 * the key of the same name.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key must be present when decoding; only maskedPan, rebillId
 * and cardType accept a null value.
 */
@Serializable
internal data class BidPaymentInfoValuesRemote(
    @SerialName("paymentId")
    val paymentId: Long,
    @SerialName("maskedPan")
    val maskedPan: String?,
    @SerialName("rebillId")
    val rebillId: String?,
    @SerialName("cardType")
    val cardType: String?,
    @SerialName("operationType")
    val operationType: String,
    @SerialName("setDefault")
    val setDefault: String,
    @SerialName("hookVersion")
    val hookVersion: String,
    @SerialName("paymentApp")
    val paymentApp: String,
)
