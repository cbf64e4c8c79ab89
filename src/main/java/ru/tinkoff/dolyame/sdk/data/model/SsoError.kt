/*
 * Holds an error response decoded with kotlinx.serialization, mapping its snake_case JSON keys
 * onto camelCase properties.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only error is non-null; every other field accepts a JSON null.
 */
@Serializable
internal data class SsoError(
    @SerialName("error")
    val error: String,
    @SerialName("error_message")
    val errorMessage: String?,
    @SerialName("error_description")
    val errorDescription: String?,
    @SerialName("error_uri")
    val errorUri: String?,
    @SerialName("need_new_auth")
    val needNewAuth: Boolean?,
    @SerialName("attempts_left")
    val attemptsLeft: Int?,
)
