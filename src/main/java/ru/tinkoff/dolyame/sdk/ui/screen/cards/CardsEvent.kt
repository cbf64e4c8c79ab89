package ru.tinkoff.dolyame.sdk.ui.screen.cards

internal sealed class CardsEvent {

    /**
     * The card selection screen is drawn anew.
     */
    object Initial : CardsEvent()
}
