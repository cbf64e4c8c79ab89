// Stand-in for the acquiring SDK's Google Pay helper: reads the token out of the payment data
// JSON that the payment sheet puts into its result Intent.
package ru.tinkoff.acquiring.sdk.utils

import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

object GooglePayHelper {

    const val EXTRA_PAYMENT_DATA = "paymentData"

    /**
     * The paymentMethodData.tokenizationData.token of the payment data, or null when there is none.
     */
    fun getGooglePayToken(data: Intent): String? {
        val json = data.getStringExtra(EXTRA_PAYMENT_DATA) ?: return null
        return try {
            JSONObject(json).getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData")
                .optString("token")
                .takeIf { it.isNotEmpty() }
        } catch (e: JSONException) {
            null
        }
    }
}
