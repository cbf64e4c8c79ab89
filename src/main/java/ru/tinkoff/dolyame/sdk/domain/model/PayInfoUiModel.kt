package ru.tinkoff.dolyame.sdk.domain.model

//класс для отображения информации об оплате
internal data class PayInfoUiModel(
    val iconUrl: String,
    val price: String
)
