/*
 * Serializable body that writes the bid id under the JSON key id.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must always pass actions, even as null; only values defaults to null.
 */
@Serializable
internal data class FillBidRequest(
    @SerialName("id") val bidId: String,
    @SerialName("actions") val actions: List<BidActionRemote>?,
    @SerialName("values") val values: BidValuesRemote? = null,
)
