@file:JvmName("PaymentChoiceKt")

package ru.tinkoff.dolyame.sdk.domain.model

//идентификатор google pay предоставления
internal const val ID_GOOGLE_PAY = "googlePay"
