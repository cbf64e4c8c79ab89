/*
 * Models a purchase request as one Parcelable value built from partner, order with items, and
 * client data, plus two flags that default to false, so it can travel whole inside a Bundle or
 * Intent.
 */
package ru.tinkoff.dolyame.sdk.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parceling code, so every nested type must be Parcelable too.
 */
@Parcelize
data class DolyamePurchase(
    val partner: Partner,
    val order: Order,
    val clientInfo: ClientInfo,
    val isDemoFlow: Boolean = false,
    val showPhoneNotification: Boolean = false,
) : Parcelable {

    /**
     * Only id is required; the other fields default to null.
     */
    @Parcelize
    data class Partner(
        val id: String,
        val notificationUrl: String? = null,
        val pointId: String? = null,
    ) : Parcelable

    /**
     * @param mcc - merchant category code.
     */
    @Parcelize
    data class Order(
        val id: String,
        val amount: Double,
        val prepaidAmount: Double,
        val items: List<OrderItem>,
        val mcc: Int,
    ) : Parcelable

    /**
     * The sku defaults to null.
     */
    @Parcelize
    data class OrderItem(
        val name: String,
        val quantity: Int,
        val price: Double,
        val sku: String? = null,
    ) : Parcelable

    /**
     * Only id is required; birthday is a plain String.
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
