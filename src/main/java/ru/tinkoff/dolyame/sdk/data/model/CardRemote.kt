/*
 * Card data decoded by kotlinx.serialization, where only id is required and the other fields
 * default to null.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CardRemote(
    val id: String,
    val rebillId: String? = null,
    val pan: String? = null,
    val paymentSystem: String? = null,
    val logoFile: String? = null
)
