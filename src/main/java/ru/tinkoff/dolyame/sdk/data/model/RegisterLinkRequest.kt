/*
 * Bundles a code challenge, phone number, client and device identifiers into a JSON body with
 * snake_case keys.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterLinkRequest(
    @SerialName("code_challenge")
    val codeChallenge: String,
    @SerialName("phone")
    val phone: String,
    @SerialName("client_id")
    val clientId: String,
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("client_version")
    val clientVersion: String = "0.1.0",
    @SerialName("vendor")
    val vendor: String = "bnpl_sdk_android"
)
