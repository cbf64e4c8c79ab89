/*
 * Enumerates five scoring states: none, pending, rejected, approved and timeout.
 */
package ru.tinkoff.dolyame.sdk.domain.model

internal enum class ScoringStatus {
    NONE, PENDING, REJECTED, APPROVED, TIMEOUT;
}
