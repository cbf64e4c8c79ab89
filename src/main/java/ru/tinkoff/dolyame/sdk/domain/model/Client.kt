/*
 * Client details with every field nullable; email defaults to null, so callers may omit it.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import java.util.Date

data class Client(
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val birthDate: Date?,
    val email: String? = null
)
