package ru.tinkoff.dolyame.sdk.utils.logger

import ru.tinkoff.core.components.log.TinkoffLoggerBuilder
import ru.tinkoff.dolyame.sdk.ui.screen.main.DeviceIdProvider

/**
 * Tells the log service which system and device the entries come from.
 */
internal class DolyameSageParamsProvider(
    private val config: LoggerConfig
) : TinkoffLoggerBuilder.SageParamsProvider {

    override fun provideParams(): Map<String, String> = mapOf(
        "system" to (config.entryParams["sdk"] ?: "checkout"),
        "deviceId" to DeviceIdProvider.deviceId.orEmpty(),
    )
}
