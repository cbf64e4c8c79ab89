package ru.tinkoff.dolyame.sdk.utils.logger

/**
 * @param entryParams params that every log entry carries.
 */
internal class LoggerConfig(val entryParams: Map<String, String>) {

    companion object {
        /**
         * How often, in milliseconds, collected entries are sent.
         */
        const val INTERVAL = 60_000L
    }
}
