package ru.tinkoff.dolyame.sdk.utils.logger

import android.util.Log

/**
 * A failure of the logger itself goes to the Android log only, so it cannot loop.
 */
internal object LoggerExceptionHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Log.e("DolyameLogger", "Could not send log entries", error)
    }
}
