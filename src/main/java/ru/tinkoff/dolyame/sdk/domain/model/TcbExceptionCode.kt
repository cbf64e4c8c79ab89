/*
 * Fixed set of error kinds that TcbException stores in errorDetailCode.
 */
package ru.tinkoff.dolyame.sdk.domain.model

enum class TcbExceptionCode {
    LESS_THAN_RUBLE,
    HAVE_ITEMS_DIFFERENCE,
    HAVE_SUM_DIFFERENCE,
    WRONG_PERSON_DATA,
    NO_PARTNER_FOR_CLIENT,
    UNKNOWN
}
