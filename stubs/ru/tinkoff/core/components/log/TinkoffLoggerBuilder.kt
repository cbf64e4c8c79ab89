// Stand-in for the logging library's remote reporter: a delegate that keeps the entries passing
// the level and tag filters and, each checking interval, posts them as a JSON array to the base
// URL. A failed post is handed to the exception handler, its entries are dropped, and nothing is
// sent again for the silence interval. The working folder and the sage params provider are taken
// as the library takes them; this stand-in keeps its entries in memory, and the entries' own
// serializer writes the sage params.
package ru.tinkoff.core.components.log

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class TinkoffLoggerBuilder {

    interface SageParamsProvider {
        fun provideParams(): Map<String, String>
    }

    private var client: OkHttpClient? = null
    private var minLevel = 0
    private var tags: Set<String>? = null
    private var checkingInterval = 60_000L
    private var silenceInterval = 0L
    private var gson = Gson()
    private var baseUrl: String? = null
    private var exceptionHandler: (Throwable) -> Unit = {}

    fun okHttpClient(client: OkHttpClient) = apply { this.client = client }

    fun addLevelFilter(minLevel: Int) = apply { this.minLevel = minLevel }

    fun addTagsFilter(tags: Set<String>) = apply { this.tags = tags }

    fun checkingInterval(millis: Long) = apply { checkingInterval = millis }

    fun silenceInterval(millis: Long) = apply { silenceInterval = millis }

    fun sageParamsProvider(provider: SageParamsProvider) = apply { }

    fun workingDir(dir: File) = apply { }

    fun customGson(gson: Gson) = apply { this.gson = gson }

    fun useBaseUrl(url: String) = apply { baseUrl = url }

    fun exceptionHandler(handler: (Throwable) -> Unit) = apply { exceptionHandler = handler }

    fun build(context: Context): Logger.Delegate = Reporter(
        client ?: OkHttpClient(), requireNotNull(baseUrl) { "No base URL" }, minLevel, tags,
        checkingInterval, silenceInterval, gson, exceptionHandler
    )

    private class Reporter(
        private val client: OkHttpClient,
        private val baseUrl: String,
        private val minLevel: Int,
        private val tags: Set<String>?,
        checkingInterval: Long,
        private val silenceInterval: Long,
        private val gson: Gson,
        private val exceptionHandler: (Throwable) -> Unit,
    ) : Logger.Delegate {

        private val entries = mutableListOf<LogEntry>()
        private var silentUntil = 0L
        private val timer: Timer =
            fixedRateTimer("log-reporter", true, checkingInterval, checkingInterval) { send() }

        override fun log(entry: LogEntry) {
            if (entry.level < minLevel || (tags != null && entry.tag !in tags)) return
            synchronized(entries) { entries += entry }
        }

        private fun send() {
            if (System.currentTimeMillis() < silentUntil) return
            val batch = synchronized(entries) { entries.toList().also { entries.clear() } }
            if (batch.isEmpty()) return
            val body = gson.toJson(batch).toRequestBody("application/json".toMediaType())
            try {
                client.newCall(Request.Builder().url(baseUrl).post(body).build()).execute().use {
                    if (!it.isSuccessful) throw IOException("Log service answered ${it.code}")
                }
            } catch (e: Exception) {
                silentUntil = System.currentTimeMillis() + silenceInterval
                exceptionHandler(e)
            }
        }
    }
}
