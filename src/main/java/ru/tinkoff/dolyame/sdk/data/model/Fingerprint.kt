/*
 * Carries a snapshot of device, screen, locale, location and network details as one serializable
 * value, which kotlinx.serialization encodes as a flat object whose keys come from the SerialName
 * annotations.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName repeats its property name, so the wire key stays fixed if a property is renamed;
 * no property has a default, so every value, including null for the five nullable ones, must be
 * passed.
 */
@Serializable
data class Fingerprint(
    @SerialName("appVersion") val appVersion: String,
    @SerialName("clientLanguage") val clientLanguage: String,
    @SerialName("clientTimezone") val clientTimezone: Int?,
    @SerialName("latitude") val latitude: Float?,
    @SerialName("longitude") val longitude: Float?,
    @SerialName("mobileDeviceModel") val mobileDeviceModel: String,
    @SerialName("mobileDeviceOs") val mobileDeviceOs: String,
    @SerialName("mobileDeviceOsVersion") val mobileDeviceOsVersion: String,
    @SerialName("mobilePhoneNumber") val mobilePhoneNumber: String?,
    @SerialName("imei") val imei: String?,
    @SerialName("screenDpi") val screenDpi: Int,
    @SerialName("screenHeight") val screenHeight: Int,
    @SerialName("screenWidth") val screenWidth: Int,
    @SerialName("userAgent") val userAgent: String,
    @SerialName("mobileDeviceId") val mobileDeviceId: String,
    @SerialName("tinkoffDeviceId") val tinkoffDeviceId: String,
    @SerialName("connectionType") val connectionType: String,
    @SerialName("debug") val debug: Int,
    @SerialName("lockedDevice") val lockedDevice: Int,
)
