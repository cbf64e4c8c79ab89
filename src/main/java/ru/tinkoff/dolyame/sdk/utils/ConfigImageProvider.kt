package ru.tinkoff.dolyame.sdk.utils

import ru.tinkoff.dolyame.sdk.domain.model.config.Config

internal object ConfigImageProvider {

    /**
     * The named image lies under the config's icons URL; a config without one has no images.
     */
    fun getImageUrl(config: Config, name: String): String? {
        val iconsUrl = config.iconsUrl.takeIf { it.isNotBlank() } ?: return null
        return "${iconsUrl.trimEnd('/')}/$name.png"
    }
}
