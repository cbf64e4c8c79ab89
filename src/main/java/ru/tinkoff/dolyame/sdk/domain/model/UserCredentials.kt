/*
 * Immutable value grouping a user's ids, phone, three tokens and a numeric expiry.
 */
package ru.tinkoff.dolyame.sdk.domain.model

data class UserCredentials(
    val userId: String,
    val ssoId: String,
    val phone: String,
    val refreshToken: String,
    val idToken: String,
    val accessToken: String,
    val expiresAt: Long
)
