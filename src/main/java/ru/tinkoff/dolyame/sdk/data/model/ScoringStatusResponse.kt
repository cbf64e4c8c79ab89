/*
 * Scoring statuses as sent on the wire; each constant is serialized as the lowercase string given
 * in its SerialName annotation.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ScoringStatusResponse {
    @SerialName("pending")
    PENDING,

    @SerialName("rejected")
    REJECTED,

    @SerialName("approved")
    APPROVED,

    @SerialName("timeout")
    TIMEOUT
}
