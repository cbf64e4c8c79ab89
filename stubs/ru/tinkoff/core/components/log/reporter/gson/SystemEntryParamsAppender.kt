// Stand-in for the logging library's appender of the device's OS and model.
package ru.tinkoff.core.components.log.reporter.gson

import android.os.Build
import com.google.gson.JsonObject
import ru.tinkoff.core.components.log.LogEntry

class SystemEntryParamsAppender : EntryParamsAppender {

    override fun appendParams(entry: LogEntry, json: JsonObject) {
        json.addProperty("os", "Android ${Build.VERSION.RELEASE}")
        json.addProperty("model", "${Build.MANUFACTURER} ${Build.MODEL}")
    }
}
