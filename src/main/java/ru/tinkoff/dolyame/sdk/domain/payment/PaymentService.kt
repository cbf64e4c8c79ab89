/*
 * An empty class with no state; the checkout's Koin module provides a single shared instance.
 */
package ru.tinkoff.dolyame.sdk.domain.payment

internal class PaymentService
