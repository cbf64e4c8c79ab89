/*
 * Decodes a compact remote configuration: validation patterns, contract and support chat links,
 * and Android icon URLs.
 */
package ru.tinkoff.dolyame.sdk.data.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so a missing key fails decoding.
 */
@Serializable
internal data class SmallConfigRemote(
    @SerialName("validation")
    val validation: ValidationRemote,
    @SerialName("dolyameContract")
    val contractUrl: String,
    @SerialName("supportChat")
    val supportChatUrl: String,
    @SerialName("sdkMainIconsAndroid")
    val iconsUrl: String,
    @SerialName("sdkCardIconsAndroid")
    val cardIconsUrl: String
)
