/*
 * Holds one schedule entry's ready-made price and date text, plus three @ColorInt values, each a
 * packed colour integer.
 */
package ru.tinkoff.dolyame.sdk.ui.model

import androidx.annotation.ColorInt

data class PaymentScheduleItemUiModel(
    val part: Int,
    val priceText: String,
    val dateText: String,
    @ColorInt val circleFilledColor: Int,
    @ColorInt val circleEmptyColor: Int,
    @ColorInt val textColor: Int,
)
