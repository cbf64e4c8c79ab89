/*
 * Card is a payment choice keyed by the overridden id, with nullable card details.
 */
package ru.tinkoff.dolyame.sdk.domain.model

data class Card(
    override val id: String,
    val logoFile: String,
    val rebillId: String?,
    val pan: String?,
    val paymentSystem: String?
) : PaymentChoice
