/*
 * Enumerates the stages a bid can be in, with UNKNOWN among them.
 */
package ru.tinkoff.dolyame.sdk.domain.model

internal enum class BidStage {
    FILLING, PAYMENT, NEW, REJECTED, CANCELED, PAYMENT_FAIL, PAID, UNKNOWN, PENDING
}
