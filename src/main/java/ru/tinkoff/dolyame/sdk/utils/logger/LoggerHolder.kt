package ru.tinkoff.dolyame.sdk.utils.logger

import ru.tinkoff.core.components.log.Logger

/**
 * The delegates that the checkout added to Logger, so that it can remove them again.
 */
internal class LoggerHolder(val config: LoggerConfig) {

    val delegates = mutableListOf<Logger.Delegate>()
}
