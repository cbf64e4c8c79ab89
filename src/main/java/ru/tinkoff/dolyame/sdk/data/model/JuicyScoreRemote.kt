package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * for juicy score
 */
@Serializable
internal data class JuicyScoreRemote(
  @SerialName("session_id") val token: String,
  @SerialName("useragent") val userAgent: String,
  @SerialName("time_local") val timeLocal: String,
  @SerialName("time_zone") val timeZone: String,
  @SerialName("deviceid") val deviceId: String,
)
