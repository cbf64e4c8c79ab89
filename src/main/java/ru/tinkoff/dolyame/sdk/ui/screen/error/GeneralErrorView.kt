/*
 * Shows a vertical error screen with a close button and an info view preset with error title,
 * description, retry button and support button. Each click goes through a private dispatch method
 * that reads a nullable listener property at click time. Listeners can therefore be assigned or
 * replaced after construction. setErrorModel does this from ErrorViewData, together with the logo
 * and visibility.
 */
package ru.tinkoff.dolyame.sdk.ui.screen.error

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.databinding.GeneralErrorViewBinding

internal class GeneralErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: GeneralErrorViewBinding =
        GeneralErrorViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * While a listener is null, the matching click does nothing.
     */
    var onCloseClickListener: (() -> Unit)? = null
    var onPrimaryButtonClickListener: (() -> Unit)? = null
    var onSecondaryButtonClickListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        binding.closeButton.setOnClickListener {
            dispatchCloseClick()
        }

        with(binding.infoView) {
            setTitle(R.string.dolyame_error_title)
            setDescription(R.string.dolyame_error_text)
            // The lambda calls dispatch instead of capturing the listener, so a listener assigned
            // later still takes effect.
            setPrimaryButton(R.string.dolyame_error_try_again) {
                dispatchPrimaryClick()
            }
            setSecondaryButton(R.string.dolyame_error_call_support) {
                dispatchSecondaryClick()
            }
        }
    }

    private fun dispatchCloseClick() {
        onCloseClickListener?.invoke()
    }

    private fun dispatchPrimaryClick() {
        onPrimaryButtonClickListener?.invoke()
    }

    private fun dispatchSecondaryClick() {
        onSecondaryButtonClickListener?.invoke()
    }

    fun setLogoFromImageUrl(imageUrl: String) {
        binding.infoView.setLogoFromImageUrl(imageUrl)
    }

    fun setErrorModel(errorData: ErrorViewData) {
        with(errorData) {
            // A null logoImageUrl keeps whatever logo was set before.
            logoImageUrl?.let { binding.infoView.setLogoFromImageUrl(it) }
            // GONE hides the whole error view and also removes it from layout.
            visibility = if (show) View.VISIBLE else View.GONE
            // These three assignments replace any listeners set earlier.
            onCloseClickListener = closeCallback
            onPrimaryButtonClickListener = primaryButtonCallback
            onSecondaryButtonClickListener = secondaryButtonCallback
        }
    }

}
