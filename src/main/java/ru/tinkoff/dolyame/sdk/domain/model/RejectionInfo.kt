/*
 * Carries a rejection's code and text, serializable with kotlinx.serialization.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import kotlinx.serialization.Serializable

@Serializable
internal data class RejectionInfo(
    val code: String,
    val text: String,
)
