/*
 * Immutable display data for an order summary, with preformatted texts, an expanded flag and item
 * rows.
 */
package ru.tinkoff.dolyame.sdk.ui.model

internal data class OrderInfoUiModel(
    val partnerName: String,
    val priceText: String,
    val partnerInfoText: String,
    val isExpanded: Boolean,
    val orderItems: List<OrderItemUiModel>
)
