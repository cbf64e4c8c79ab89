/*
 * Exception whose optional message and cause are both forwarded to the base Exception.
 */
package ru.tinkoff.dolyame.sdk.domain.model.exception

class EmptyUrlException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause)
