/*
 * Serializable model of a scoring response whose only field is its status.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ScoringRemote(
    val status: ScoringStatusResponse
)
