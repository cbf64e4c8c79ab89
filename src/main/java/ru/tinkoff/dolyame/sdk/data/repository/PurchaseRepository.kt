package ru.tinkoff.dolyame.sdk.data.repository

import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchaseConfiguration

/**
 * Holds the purchase that the partner app started the checkout with, for the screens to read.
 */
internal class PurchaseRepository {

    var configuration: DolyamePurchaseConfiguration? = null
        private set

    fun providePurchase(configuration: DolyamePurchaseConfiguration) {
        this.configuration = configuration
    }
}
