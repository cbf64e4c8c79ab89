package ru.tinkoff.dolyame.sdk.domain.model

import java.util.Date

//класс для обработки графика платежей в виде рассрочки
internal data class PaymentSchedule(
    val number: Int,
    val date: Date,
    val amount: Double
)
