package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Класс, содержащий коды ошибок, которые приходят от ТКБ
 */
@Serializable
internal enum class TcbErrorCodeRemote {
    /**
     * Сумма меньше рубля
     */
    @SerialName("LESS_THAN_RUBLE") LESS_THAN_RUBLE,

    /**
     * Не совпадают списки конкретных позиций между черновиком и финальной офертой
     */
    @SerialName("HAVE_ITEMS_DIFFERENCE") HAVE_ITEMS_DIFFERENCE,

    /**
     * Есть расхождение в сумме оффера между черновиком и финальной офертой
     */
    @SerialName("HAVE_SUM_DIFFERENCE") HAVE_SUM_DIFFERENCE,

    /**
     * Заносимые данные клиента не совпадают с данными клиента в банке
     */
    @SerialName("WRONG_PERSON_DATA") WRONG_PERSON_DATA,

    /**
     * По указанному в запросе kpp не нашелся торгует
     */
    @SerialName("NO_PARTNER_FOR_CLIENT") NO_PARTNER_FOR_CLIENT,

    /**
     * Неизвестная ошибка
     */
    UNKNOWN,
}
