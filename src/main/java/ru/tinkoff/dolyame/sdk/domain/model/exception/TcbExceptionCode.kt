/*
 * Enumerates the detail codes held in TcbException's errorDetailCode field.
 */
package ru.tinkoff.dolyame.sdk.domain.model.exception

enum class TcbExceptionCode {
    LESS_THAN_RUBLE,
    HAVE_ITEMS_DIFFERENCE,
    HAVE_SUM_DIFFERENCE,
    WRONG_PERSON_DATA,
    NO_PARTNER_FOR_CLIENT,
    UNKNOWN
}
