package ru.tinkoff.dolyame.sdk.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

//класс со всеми данными для принятия решения об покупки
@Parcelize
data class DolyamePurchaseConfiguration(
    val purchase: DolyamePurchase,
    val isDemoFlow: Boolean = false,
    val withProductionGooglePay: Boolean = false
) : Parcelable
