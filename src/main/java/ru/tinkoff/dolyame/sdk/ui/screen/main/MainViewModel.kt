package ru.tinkoff.dolyame.sdk.ui.screen.main

import androidx.lifecycle.ViewModel
import com.github.terrakok.cicerone.Router
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import ru.tinkoff.dolyame.sdk.domain.model.Card
import ru.tinkoff.dolyame.sdk.ui.CardsScreens
import ru.tinkoff.dolyame.sdk.ui.screen.cards.CardsState

internal class MainViewModel(
    val router: Router,
    private val cardsState: CardsState,
) : ViewModel() {

    /**
     * Has no value until something asks the checkout to close.
     */
    val exitFlow: SharedFlow<Unit> = MutableSharedFlow()

    /**
     * Chooses the card (null: a new card) and opens the card selection as the new root.
     */
    suspend fun handleNewCard(card: Card?) {
        cardsState.choose(card)
        router.newRootScreen(CardsScreens.selectCard())
    }
}
