/*
 * Deserializes validation rules from JSON, where the russianPhoneNumber, name and email keys each
 * hold a required Regexp value.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ValidationRemote(
    @SerialName("russianPhoneNumber")
    val phoneNumber: Regexp,
    @SerialName("name")
    val name: Regexp,
    @SerialName("email")
    val email: Regexp
)
