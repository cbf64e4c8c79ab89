/*
 * Runs several appenders in list order on the same JSON, so a later one can overwrite a key an
 * earlier one set.
 */
package ru.tinkoff.dolyame.sdk.utils.logger

import com.google.gson.JsonObject
import ru.tinkoff.core.components.log.LogEntry
import ru.tinkoff.core.components.log.reporter.gson.EntryParamsAppender

internal class CompositeEntryParamsAppender(
    private val appenders: List<EntryParamsAppender>
) : EntryParamsAppender {

    override fun appendParams(entry: LogEntry, json: JsonObject) {
        appenders.forEach { it.appendParams(entry, json) }
    }
}
