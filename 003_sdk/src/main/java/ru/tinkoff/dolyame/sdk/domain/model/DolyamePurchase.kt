/*
 * Holds one purchase as an immutable tree of Parcelable data classes (partner, order with items,
 * client), generated by the Parcelize plugin so it can travel in a Bundle or Intent; each nested
 * type must itself be Parcelable for the parent to be written.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DolyamePurchase(
    val partner: Partner,
    val order: Order,
    val clientInfo: ClientInfo,
) : Parcelable {

    @Parcelize
    data class Partner(
        val id: String,
        val notificationUrl: String? = null,
    ) : Parcelable

    @Parcelize
    data class Order(
        val id: String,
        val amount: Double,
        val prepaidAmount: Double,
        val items: List<OrderItem>,
        val mcc: Int,
    ) : Parcelable

    @Parcelize
    data class OrderItem(
        val name: String,
        val quantity: Int,
        val price: Double,
        val sku: String? = null,
    ) : Parcelable

    /**
     * Only id is required; every other client field defaults to null.
     */
    @Parcelize
    data class ClientInfo(
        val id: String,
        val firstName: String? = null,
        val lastName: String? = null,
        val middleName: String? = null,
        val phone: String? = null,
        val birthday: String? = null,
        val email: String? = null,
    ) : Parcelable

}
