/*
 * Shows a horizontal banner on a rounded background, with an optional icon and a message that may
 * be followed on a new line by action text tinted in the action colour. Each showMessage call
 * rebuilds the whole text and replaces the click listener, so the latest call decides both what is
 * shown and what a tap does.
 */
package ru.tinkoff.dolyame.sdk.ui.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.databinding.NotificationBannerBinding

internal class NotificationBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Passing this as the inflate root attaches the layout's children straight into the banner.
     */
    private val binding: NotificationBannerBinding =
        NotificationBannerBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.dolyame_bg_rounded_view)
    }

    fun setIcon(drawable: Drawable?) {
        binding.icon.setImageDrawable(drawable)
    }

    fun showMessage(message: String, actionText: String?, onActionClick: (() -> Unit)?) {
        binding.text.text = buildSpannedString {
            append(message)
            // With null or empty action text, the early return leaves only the message, without
            // the line break or the tinted span.
            if (actionText.isNullOrEmpty()) return@buildSpannedString

            appendLine()
            inSpans(ForegroundColorSpan(ContextCompat.getColor(context, R.color.dolyame_text_action))) {
                append(actionText)
            }
        }
        // The listener is set even when there is no action text, so the empty-text check in
        // handleActionClick decides whether a tap reaches the callback.
        binding.clickable.setOnClickListener { handleActionClick(actionText, onActionClick, it) }
    }

    companion object {
        /**
         * Invokes the callback only for non-empty text, and a null callback is ignored.
         */
        fun handleActionClick(text: String?, callback: (() -> Unit)?, view: View?) {
            if (!text.isNullOrEmpty()) {
                callback?.invoke()
            }
        }
    }
}
