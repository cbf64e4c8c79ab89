/*
 * Represents an outcome as success, pending, dismissed, or failure with an optional cause.
 */
package ru.tinkoff.dolyame.sdk

interface DolyameResult {

    object Success : DolyameResult

    object Pending : DolyameResult

    object Dismiss : DolyameResult

    data class Failure(
        val exception: Throwable? = null
    ) : DolyameResult
}
