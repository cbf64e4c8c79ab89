/*
 * Wraps a bid contact in a JSON object under the key "contact".
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AutofillRemote(
    @SerialName("contact") val contact: BidContactRemote
)
