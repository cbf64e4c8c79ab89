/*
 * Deserializable model for a rejection message, with a code, optional texts and up to two buttons.
 */
package ru.tinkoff.dolyame.sdk.data.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The text property is read from the "textNew" key.
 */
@Serializable
data class RejectionTextsRemote(
    val code: String,
    val title: String?,
    @SerialName("textNew") val text: String?,
    val addInfo: String?,
    val primaryButton: ButtonInfo?,
    val secondaryButton: ButtonInfo?,
) {
    /**
     * Both button fields are non-null.
     */
    @Serializable
    data class ButtonInfo(val text: String, val action: String)
}
