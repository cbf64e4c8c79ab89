/*
 * Holds three strings (title, text and icon name) and can be serialized with
 * kotlinx.serialization.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingScreenInfo(
    val title: String,
    val text: String,
    val iconName: String
)
