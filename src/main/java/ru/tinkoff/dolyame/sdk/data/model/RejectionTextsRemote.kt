/*
 * Pairs a code with its text, both read from same-named keys by kotlinx.serialization.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RejectionTextsRemote(
    @SerialName("code")
    val code: String,
    @SerialName("text")
    val text: String
)
