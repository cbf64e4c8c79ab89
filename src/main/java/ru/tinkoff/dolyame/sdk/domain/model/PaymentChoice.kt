package ru.tinkoff.dolyame.sdk.domain.model

//базовый интерфейс способа оплаты
internal sealed interface PaymentChoice {
    val id: String

    /**
     * Decided by id alone: any choice whose id equals ID_GOOGLE_PAY counts as Google Pay.
     */
    val isGooglePay: Boolean
        get() = id == ID_GOOGLE_PAY
}
