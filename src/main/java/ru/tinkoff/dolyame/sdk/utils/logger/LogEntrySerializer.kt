/*
 * Turns a LogEntry into one flat Gson JsonObject: the entry's own fields first, then the
 * SageParamsProvider's params, fetched anew for each entry, then whatever the appender adds.
 */
package ru.tinkoff.dolyame.sdk.utils.logger

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.TinkoffLoggerBuilder
import ru.tinkoff.core.components.log.reporter.gson.EntryParamsAppender

/**
 * Writes an entry with the provider's params and what the appender adds.
 */
internal class LogEntrySerializer(
    private val paramsProvider: TinkoffLoggerBuilder.SageParamsProvider,
    private val appender: EntryParamsAppender,
) : JsonSerializer<LogEntry> {

    override fun serialize(src: LogEntry, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonObject().apply {
            addProperty("time", src.time)
            addProperty("level", src.level)
            addProperty("tag", src.tag)
            addProperty("message", src.message)
            // The exception key appears only when the entry has a throwable, and holds its whole
            // stack trace as text.
            src.throwable?.let { addProperty("exception", it.stackTraceToString()) }
            // These run after the entry's fields, so a param named time or tag replaces that
            // value; the appender runs last and wins over both.
            paramsProvider.provideParams().forEach { (key, value) -> addProperty(key, value) }
            appender.appendParams(src, this)
        }
    }
}
