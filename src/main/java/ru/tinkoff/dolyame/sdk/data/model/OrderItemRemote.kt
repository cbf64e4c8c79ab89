/*
 * Holds one order line (name, quantity, price and an optional sku) as JSON, under fixed SerialName
 * keys.
 */
package ru.tinkoff.dolyame.sdk.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("PropertyName" /* API */)
@Serializable
internal data class OrderItemRemote(
  @SerialName("name") val name: String,
  @SerialName("quantity") val quantity: Int,
  @SerialName("price") val price: Double,
  @SerialName("sku") val sku: String?,
)
