// Stand-in for the logging library's delegate that writes to the Android log.
package ru.tinkoff.core.components.log.internal

import android.util.Log
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.Logger

class AndroidLogger : Logger.Delegate {

    override fun log(entry: LogEntry) {
        val text = entry.throwable?.let { entry.message + '\n' + Log.getStackTraceString(it) }
        Log.println(entry.level, entry.tag, text ?: entry.message)
    }
}
