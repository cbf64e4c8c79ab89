package ru.tinkoff.dolyame.sdk

/**
 * Checkout result
 */
sealed interface DolyameResult {

    /**
     * Success
     */
    object Success : DolyameResult

    /**
     * Dismiss
     */
    object Dismiss : DolyameResult

    /**
     * Failure
     * @param exception exception
     */
    data class Failure(val exception: Throwable? = null) : DolyameResult
}
