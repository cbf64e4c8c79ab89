/*
 * Authentication outcome: a success flag and an optional error message, null by default.
 */
package ru.tinkoff.dolyame.sdk.domain.model

data class AuthResult(val isSuccess: Boolean, val error: String? = null)
