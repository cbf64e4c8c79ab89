/*
 * Throwable with a response code, classified error kind and correlation id; errorMessage also
 * becomes its message.
 */
package ru.tinkoff.dolyame.sdk.domain.model

data class TcbException(
    val responseCode: Int,
    val code: String?,
    val errorDetailCode: TcbExceptionCode,
    val errorMessage: String?,
    val correlationId: String?
) : Exception(errorMessage)
