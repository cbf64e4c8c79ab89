/*
 * Hosts the checkout the way a partner app would, with two ways to start it, and keeps the
 * DolyameResult that comes back in result. pay relies on the request code and is answered through
 * onActivityResult. payWithObserver relies on the observer, which onCreate adds to the lifecycle
 * before any payment can start.
 */
package ru.tinkoff.dolyame.sdk.example

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.tinkoff.dolyame.sdk.DolyameObserver
import ru.tinkoff.dolyame.sdk.DolyameResult
import ru.tinkoff.dolyame.sdk.DolyameSdk
import ru.tinkoff.dolyame.sdk.domain.model.DolyamePurchase

/**
 * The partner app's part: opens the checkout and keeps the result that comes back.
 */
class PartnerActivity : AppCompatActivity() {

    val observer by lazy { DolyameObserver(activityResultRegistry, "partner") { result = it } }

    var result: DolyameResult? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that AppCompat widgets are created with an
        // AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(observer)
    }

    fun pay(purchase: DolyamePurchase) = DolyameSdk.openDolyame(this, purchase, REQUEST_CODE)

    fun payWithObserver(purchase: DolyamePurchase) = DolyameSdk.openDolyame(this, observer, purchase)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_CODE updates result; any other request code goes to the default handling.
        if (requestCode == REQUEST_CODE) result = DolyameSdk.parse(resultCode, data)
        else super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val REQUEST_CODE = 42
    }
}
