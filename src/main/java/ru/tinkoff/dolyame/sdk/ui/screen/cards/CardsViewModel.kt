/*
 * Holds card screen events in a StateFlow that starts at Initial.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.cards

import kotlinx.coroutines.flow.MutableStateFlow
import ru.tinkoff.dolyame.sdk.utils.Event

internal class CardsViewModel {

    val events = MutableStateFlow(Event<CardsEvent>(CardsEvent.Initial))
}
