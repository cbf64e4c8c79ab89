// Stand-in for the logging library's Logger: hands each entry to the delegates while enabled.
package ru.tinkoff.core.components.log

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts disabled, so every call before setEnabled(true) is dropped; each entry goes to a snapshot
 * of the delegates taken at that call.
 */
object Logger {

    fun interface Delegate {
        fun log(entry: LogEntry)
    }

    private val delegates = CopyOnWriteArrayList<Delegate>()

    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun addDelegate(delegate: Delegate) {
        delegates.add(delegate)
    }

    fun removeDelegate(delegate: Delegate) {
        delegates.remove(delegate)
    }

    fun i(tag: String, message: String) = log(Log.INFO, tag, message, null)

    fun e(tag: String, message: String, throwable: Throwable? = null) =
        log(Log.ERROR, tag, message, throwable)

    private fun log(level: Int, tag: String, message: String, throwable: Throwable?) {
        if (!enabled) return
        val entry = LogEntry(level, tag, message, throwable, System.currentTimeMillis())
        delegates.forEach { it.log(entry) }
    }
}
