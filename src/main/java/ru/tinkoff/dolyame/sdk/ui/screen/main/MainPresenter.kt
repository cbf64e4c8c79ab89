package ru.tinkoff.dolyame.sdk.ui.screen.main

import ru.tinkoff.dolyame.sdk.ui.base.BaseView
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsState

internal class MainPresenter(private val cardsState: CardsState) {

    var view: BaseView? = null
        private set

    /**
     * A fresh start forgets the cards of an earlier checkout; a restored one keeps them.
     */
    fun init(view: BaseView, isRestored: Boolean) {
        this.view = view
        if (!isRestored) cardsState.clear()
    }
}
