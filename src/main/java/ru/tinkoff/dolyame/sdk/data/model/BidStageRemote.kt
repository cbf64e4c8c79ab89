package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class BidStageRemote {
    /**
     * Первичное заполнение данных
     */
    @SerialName("filling")
    FILLING,

    /**
     * Оплата (пришёл оффер на оплату)
     */
    @SerialName("payment")
    PAYMENT,

    /**
     * Скоринг в процессе
     */
    @SerialName("new")
    NEW,

    /**
     * Отклона скорингом
     */
    @SerialName("rejected")
    REJECTED,

    /**
     * Заявка отменена
     */
    @SerialName("canceled")
    CANCELED,

    /**
     * Оплата не прошла, не достаточно средств
     */
    @SerialName("payment-fail")
    PAYMENT_FAIL,

    /**
     * Заказ оплачен
     */
    @SerialName("paid")
    PAID,

    UNKNOWN
}
