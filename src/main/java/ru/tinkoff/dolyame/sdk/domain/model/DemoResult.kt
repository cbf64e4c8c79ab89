/*
 * A closed set of five singleton outcomes, so a when over it needs no else branch.
 */
package ru.tinkoff.dolyame.sdk.domain.model

sealed class DemoResult {
    object Rejected : DemoResult()
    object PaymentSuccess : DemoResult()
    object PaymentFailure : DemoResult()
    object PendingPaymentSuccess : DemoResult()
    object PendingPaymentFailure : DemoResult()
}
