package ru.tinkoff.dolyame.sdk.ui.screen.cards

import ru.tinkoff.dolyame.sdk.domain.model.Card

/**
 * The client's saved cards and the chosen payment choice: a saved card, or null for a new card.
 */
internal class CardsState {

    val cards = mutableListOf<Card>()

    var chosenCard: Card? = null
        private set

    var isChosen = false
        private set

    fun choose(card: Card?) {
        chosenCard = card
        isChosen = true
    }

    fun clear() {
        cards.clear()
        chosenCard = null
        isChosen = false
    }
}
