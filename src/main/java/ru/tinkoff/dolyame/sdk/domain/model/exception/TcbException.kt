/*
 * Carries response code, string and enum codes, correlation id and details; errorMessage becomes
 * the Exception message.
 */
package ru.tinkoff.dolyame.sdk.domain.model.exception

data class TcbException(
    val responseCode: Int,
    val code: String?,
    val errorDetailCode: TcbExceptionCode,
    val errorMessage: String?,
    val correlationId: String?,
    val details: Map<String, String>
) : Exception(errorMessage)
