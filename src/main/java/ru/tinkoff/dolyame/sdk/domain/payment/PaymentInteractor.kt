/*
 * Only carries the AcquiringResult it was built with; it has no behaviour of its own.
 */
package ru.tinkoff.dolyame.sdk.domain.payment

internal class PaymentInteractor(val acquiringResult: AcquiringResult)
