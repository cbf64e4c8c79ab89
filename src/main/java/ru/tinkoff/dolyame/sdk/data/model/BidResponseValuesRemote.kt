/*
 * Holds the nullable bid contact read from the serialized "contact" field.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BidResponseValuesRemote(
    @SerialName("contact")
    val contact: BidContactRemote?
)
