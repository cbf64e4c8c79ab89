package ru.tinkoff.dolyame.sdk.domain.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The payment that the acquiring screen made, for the payment flow to read.
 */
internal class AcquiringResult {

    data class Payment(val paymentId: Long, val rebillId: String?)

    private val paymentState = MutableStateFlow<Payment?>(null)
    val payment: StateFlow<Payment?> = paymentState

    fun providePayment(paymentId: Long, rebillId: String?) {
        paymentState.value = Payment(paymentId, rebillId)
    }
}
