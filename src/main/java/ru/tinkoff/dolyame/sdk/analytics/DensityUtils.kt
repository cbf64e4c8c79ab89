/*
 * Converts dp to pixels with the context's display metrics; for example, 2 dp at density 2.0 gives
 * 4 px.
 */
package ru.tinkoff.dolyame.sdk.analytics

import android.content.Context
import android.util.TypedValue

internal object DensityUtils {

    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun dpToPx(context: Context, dp: Int): Float = dpToPx(context, dp.toFloat())
}
