// Stand-in for the logging library's entry: what one Logger call records.
package ru.tinkoff.core.components.log

/**
 * @param level an android.util.Log priority.
 */
data class LogEntry(
    val level: Int,
    val tag: String,
    val message: String,
    val throwable: Throwable?,
    val time: Long,
)
