package ru.tinkoff.dolyame.sdk.utils

/**
 * A value that is handled once: getContentIfNotHandled gives it the first time only.
 */
internal class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
