/*
 * Builds, in code, a vertical column centred horizontally with a logo, title, description and two
 * buttons, in that order. Setters take string resources and click actions. The logo can also come
 * from a URL: one daemon thread shared by every InfoView downloads and decodes the image, then
 * posts the bitmap to the view. Because that thread runs one task at a time, requests are served
 * in submission order, and the last successful one sets the logo.
 */
package ru.tinkoff.dolyame.sdk.ui.common.views

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import java.net.URL
import java.util.concurrent.Executors
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.analytics.DensityUtils

/**
 * A logo, a title, a description and two buttons, one under the other.
 */
internal class InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val logo = ImageView(context)
    val title = TextView(context)
    val description = TextView(context)
    val primaryButton = MaterialButton(context)
    val secondaryButton = MaterialButton(
        context, null, com.google.android.material.R.attr.borderlessButtonStyle
    )

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The logo is a square of 96 dp, for example 288 px at density 3.
        val logoSize = DensityUtils.dpToPx(context, 96).toInt()
        addView(logo, LayoutParams(logoSize, logoSize))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        // Title and description share centring, colour and full-width wrap-height params; only the
        // title gets the 22 sp size.
        for (text in listOf(title, description)) {
            text.gravity = Gravity.CENTER
            text.setTextColor(ContextCompat.getColor(context, R.color.dolyame_black))
            addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        for (button in listOf(primaryButton, secondaryButton)) {
            // Both buttons take the full width, and the secondary one uses the borderless style.
            addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setTitle(@StringRes text: Int) = title.setText(text)

    fun setDescription(@StringRes text: Int) = description.setText(text)

    fun setPrimaryButton(@StringRes text: Int, onClick: () -> Unit) {
        primaryButton.setText(text)
        // Each call replaces the earlier listener, so only the latest action runs on click.
        primaryButton.setOnClickListener { onClick() }
    }

    fun setSecondaryButton(@StringRes text: Int, onClick: () -> Unit) {
        secondaryButton.setText(text)
        secondaryButton.setOnClickListener { onClick() }
    }

    /**
     * Loads the image off the main thread and shows it on it; a failed load keeps the old logo.
     */
    fun setLogoFromImageUrl(imageUrl: String) {
        loader.execute {
            val bitmap = runCatching {
                // runCatching swallows any exception from opening or reading the URL, and a null
                // result from decodeStream for data it cannot decode also ends the task without
                // touching the logo.
                URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
            }.getOrNull() ?: return@execute
            // The image is set through the view's post on the main thread; a view that is not
            // attached yet runs it once attached.
            logo.post { logo.setImageBitmap(bitmap) }
        }
    }

    private companion object {
        /**
         * One loader for the whole class; its daemon thread does not keep the process alive.
         */
        val loader = Executors.newSingleThreadExecutor { Thread(it, "checkout-logo").apply { isDaemon = true } }
    }
}
