/*
 * Immutable value holding an optional first name and a personal-info update flag.
 */
package ru.tinkoff.dolyame.sdk.domain.model

data class UserInfo(
    val firstName: String?,
    val needPersonalInfoUpdate: Boolean
)
