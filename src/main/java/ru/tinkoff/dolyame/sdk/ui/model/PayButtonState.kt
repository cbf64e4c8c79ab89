/*
 * Describes the pay button as a string resource label plus an optional image URL. The two
 * factories pick the label, and only the config-based variant looks up an image.
 */
package ru.tinkoff.dolyame.sdk.ui.model

import androidx.annotation.StringRes
import ru.tinkoff.dolyame.sdk.R
import ru.tinkoff.dolyame.sdk.domain.model.config.Config
import ru.tinkoff.dolyame.sdk.utils.ConfigImageProvider

internal data class PayButtonState(
    @StringRes val text: Int,
    val imageUrl: String?,
) {
    companion object {
        /**
         * Resolves the image from the config under the key "GooglePayButton", so the result is
         * null if the provider finds nothing.
         */
        fun createGPay(config: Config): PayButtonState {
            return PayButtonState(
                text = R.string.dolyame_pay_gp,
                imageUrl = ConfigImageProvider.getImageUrl(
                    config,
                    "GooglePayButton"
                )
            )
        }

        /**
         * The card variant has no image, so it shows only the label.
         */
        fun createCard(): PayButtonState {
            return PayButtonState(
                text = R.string.dolyame_pay,
                imageUrl = null
            )
        }
    }
}
