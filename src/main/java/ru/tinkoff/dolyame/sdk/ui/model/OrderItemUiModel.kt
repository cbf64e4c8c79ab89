/*
 * Display texts for a single order row, all already formatted as strings.
 */
package ru.tinkoff.dolyame.sdk.ui.model

internal data class OrderItemUiModel(
    val numberText: String,
    val nameText: String,
    val amountText: String,
    val priceText: String
)
