/*
 * Adds a fixed map of string params to the JSON of every entry, whatever the entry holds; an empty
 * map adds nothing.
 */
package ru.tinkoff.dolyame.sdk.utils.logger

import com.google.gson.JsonObject
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.reporter.gson.EntryParamsAppender

internal class ConfigEntryParamsAppender(
    private val entryParams: Map<String, String>
) : EntryParamsAppender {

    override fun appendParams(entry: LogEntry, json: JsonObject) {
        entryParams.forEach { (key, value) -> json.addProperty(key, value) }
    }
}
