/*
 * Keeps only the latest NewCardEvent, starting from null; collectors get the newest one, and an
 * event equal to the current one is not sent again.
 */
package ru.tinkoff.dolyame.sdk.domain.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.tinkoff.dolyame.sdk.ui.screen.newcard.NewCardEvent

internal class NewCardHandler {

    private val eventState = MutableStateFlow<NewCardEvent?>(null)
    val lastEvent: StateFlow<NewCardEvent?> = eventState

    fun handle(event: NewCardEvent) {
        eventState.value = event
    }
}
