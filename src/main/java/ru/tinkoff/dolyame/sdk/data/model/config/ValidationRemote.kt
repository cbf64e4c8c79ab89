/*
 * Groups three Regexp patterns, for phone number, name and email, read from the config's
 * validation object.
 */
package ru.tinkoff.dolyame.sdk.data.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.tinkoff.dolyame.sdk.data.model.Regexp

/**
 * All three keys are required.
 */
@Serializable
internal data class ValidationRemote(
    @SerialName("russianPhoneNumber")
    val phoneNumber: Regexp,
    @SerialName("name")
    val name: Regexp,
    @SerialName("email")
    val email: Regexp
)
