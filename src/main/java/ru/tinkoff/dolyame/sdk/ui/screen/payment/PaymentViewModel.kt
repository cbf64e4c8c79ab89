/*
 * Holds the payment screen's state as flows, disabled, loading and the last error, and exposes the
 * payment interactor and the new card handler to callers.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.tinkoff.dolyame.sdk.domain.payment.NewCardHandler
import ru.tinkoff.dolyame.sdk.domain.payment.PaymentInteractor

internal class PaymentViewModel(
    val paymentInteractor: PaymentInteractor,
    val newCardHandler: NewCardHandler,
) : ViewModel() {

    val logTag = "EACQ"

    val disabledFlow = MutableStateFlow(false)

    val loadingFlow = MutableStateFlow(false)

    private val errorState = MutableStateFlow<Throwable?>(null)
    val errorFlow: StateFlow<Throwable?> = errorState

    /**
     * Stores the error and switches loading off, so a failure leaves no loader running.
     */
    fun handleError(error: Throwable) {
        errorState.value = error
        loadingFlow.value = false
    }
}
