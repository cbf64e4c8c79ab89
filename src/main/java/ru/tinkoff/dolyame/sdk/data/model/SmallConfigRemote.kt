/*
 * Maps a small remote JSON configuration onto typed fields: a validation section and four URL
 * strings stored under differently named JSON keys.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails whenever any of these five keys is missing from the
 * input.
 */
@Serializable
internal data class SmallConfigRemote(
    val validation: ValidationRemote,
    @SerialName("dolyameContract")
    val contractUrl: String,
    @SerialName("supportChat")
    val supportChatUrl: String,
    @SerialName("sdkMainIconsAndroid")
    val iconsUrl: String,
    @SerialName("sdkCardIconsAndroid")
    val cardIconsUrl: String,
)
