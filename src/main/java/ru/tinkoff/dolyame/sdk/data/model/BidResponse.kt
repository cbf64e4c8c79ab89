/*
 * Holds a bid reply decoded from JSON by kotlinx.serialization, with nested remote models for its
 * optional parts.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if app_id, publicKey or terminal is missing; an absent stage becomes UNKNOWN and
 * other absent fields become null.
 */
@Serializable
internal data class BidResponse(
    @SerialName("app_id") val bidId: String,
    val stage: BidStageRemote = BidStageRemote.UNKNOWN,
    val customerKey: String? = null,
    val publicKey: String,
    val terminal: String,
    val autofill: AutofillRemote? = null,
    val scoring: ScoringRemote? = null,
    val paymentInfo: List<PaymentRemote>? = null,
    val cards: List<CardRemote>? = null,
    val values: BidResponseValuesRemote? = null,
    val rejectionInfo: Map<String, String>? = null,
)
