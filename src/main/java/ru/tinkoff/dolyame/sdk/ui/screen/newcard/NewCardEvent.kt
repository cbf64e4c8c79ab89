/*
 * Events for the new card flow; GooglePay carries a payment token.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.newcard

internal sealed class NewCardEvent {

    data class GooglePay(val token: String) : NewCardEvent()
}
