package ru.tinkoff.dolyame.sdk.domain.model

//класс для обработки предоставления в виде гугл пея
internal data class GooglePay(
    override val id: String = ID_GOOGLE_PAY,
) : PaymentChoice
