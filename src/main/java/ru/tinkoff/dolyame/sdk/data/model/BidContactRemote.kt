/*
 * Describes a bid's contact data for kotlinx serialization; each field is nullable and defaults to
 * null, so missing keys still decode.
 */
package ru.tinkoff.dolyame.sdk.data.model

import java.util.Date

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.data.converter.DateSerializer

/**
 * birthDate needs DateSerializer because kotlinx serialization has no built-in serializer for
 * java.util.Date.
 */
@Serializable
internal data class BidContactRemote(
    @SerialName("birthDate")
    @Serializable(with = DateSerializer::class)
    val birthDate: Date? = null,
    @SerialName("email")
    val email: String? = null,
    @SerialName("fio")
    val fio: BidContactFioRemote? = null,
)
