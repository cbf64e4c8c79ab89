/*
 * Holds one link string, read from the "link" key by kotlinx.serialization.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterLinkResponse(
    @SerialName("link")
    val link: String
)
