/*
 * Enumerates three actions whose serialized forms are the lowercase names given by SerialName.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class BidActionRemote {
    @SerialName("scoring") SCORING,
    @SerialName("get-user") GET_USER,
    @SerialName("cancel") CANCEL
}
