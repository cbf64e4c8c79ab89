/*
 * Bundles the schedule entries with the title, order info, button and icon values into one
 * immutable screen state; only logoutText may be null.
 */
package ru.tinkoff.dolyame.sdk.ui.model

internal data class PaymentScheduleUiModel(
    val items: List<PaymentScheduleItemUiModel>,
    val titleText: String,
    val logoutText: String?,
    val orderInfoUiModel: OrderInfoUiModel,
    val buttonText: String,
    val buttonColor: Int,
    val iconUrl: String,
)
