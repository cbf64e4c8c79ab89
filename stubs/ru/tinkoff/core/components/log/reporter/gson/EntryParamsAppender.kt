// Stand-in for the logging library's hook that adds params to an entry's JSON.
package ru.tinkoff.core.components.log.reporter.gson

import com.google.gson.JsonObject
import ru.tinkoff.core.components.log.LogEntry

interface EntryParamsAppender {

    fun appendParams(entry: LogEntry, json: JsonObject)
}
