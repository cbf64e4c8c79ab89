/*
 * Carries a bid identifier, serialized under the key "id" rather than the property name bidId.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ResumeBidRequest(
    @SerialName("id")
    val bidId: String
)
