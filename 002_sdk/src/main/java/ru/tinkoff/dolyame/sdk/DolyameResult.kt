/*
 * Three outcomes: dismissed, failed with an optional cause, or succeeded.
 */
package ru.tinkoff.dolyame.sdk

interface DolyameResult {

    object Dismiss : DolyameResult

    data class Failure @JvmOverloads constructor(val exception: Throwable? = null) : DolyameResult
    object Success : DolyameResult
}
