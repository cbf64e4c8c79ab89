package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ─────────────────────────────────────────────────────────────────────────────
// Request
// ─────────────────────────────────────────────────────────────────────────────

@Serializable
internal data class CreateBidRequest(
    val order: OrderRemote,
    val mcc: String?,
    @SerialName("client_info") val clientInfo: ClientInfoRemote?,
    @SerialName("notification_url") val notificationUrl: String?,
    val values: CreateBidValuesRemote?,
)
