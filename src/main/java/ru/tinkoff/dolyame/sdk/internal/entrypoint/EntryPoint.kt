package ru.tinkoff.dolyame.sdk.internal.entrypoint

import android.content.Context
import android.content.Intent
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchaseConfiguration
import ru.tinkoff.dolyame.sdk.internal.di.api.DiEntryPoint
import ru.tinkoff.dolyame.sdk.ui.screen.main.DolyameActivity

internal object EntryPoint {

    /**
     * The intent of the checkout screen; the demo flag comes from the purchase, and only the
     * partner app's entry uses the production Google Pay environment.
     */
    fun createStartingIntent(
        context: Context,
        purchase: DolyamePurchase,
        entryPoint: DiEntryPoint
    ): Intent {
        return DolyameActivity.createIntent(
            context,
            DolyamePurchaseConfiguration(
                purchase,
                isDemoFlow = purchase.isDemoFlow,
                withProductionGooglePay = entryPoint == DiEntryPoint.PUBLIC_APP
            )
        )
    }
}
