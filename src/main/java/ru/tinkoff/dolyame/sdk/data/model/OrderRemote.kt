/*
 * Holds an order's JSON shape for kotlinx.serialization, with its items decoded as nested
 * OrderItemRemote values.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the four properties has a default, so decoding fails if any key is missing.
 */
@Serializable
internal data class OrderRemote(
    @SerialName("id") val id: String,
    @SerialName("amount") val amount: Double,
    @SerialName("prepaid_amount") val prepaidAmount: Double,
    @SerialName("items") val items: List<OrderItemRemote>
)
