/*
 * Writes a Date as a yyyy-MM-dd string and reads it back strictly, so any malformed or impossible
 * text ends in a SerializationException. SimpleDateFormat works in the JVM's default time zone, so
 * a decoded day starts at local midnight and encoding uses the local calendar day.
 */
package ru.tinkoff.dolyame.sdk.data.converter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A date on the wire is the string yyyy-MM-dd; anything else fails decoding.
 */
internal object DateSerializer : KSerializer<Date> {

    private const val PATTERN = "yyyy-MM-dd"

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ru.tinkoff.dolyame.sdk.Date", PrimitiveKind.STRING)

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private fun format() = SimpleDateFormat(PATTERN, Locale.US).apply { isLenient = false }

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(format().format(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val text = decoder.decodeString()
        // The shape check rejects input the parser alone would take, such as a one-digit month or
        // trailing characters, since parse may stop after a valid prefix.
        if (!text.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
            throw SerializationException("Date '$text' is not $PATTERN")
        }
        return try {
            // Non-lenient parsing throws for out-of-range fields such as month 13 or day 32, which
            // pass the regex.
            format().parse(text)!!
        } catch (e: java.text.ParseException) {
            throw SerializationException("Date '$text' is not $PATTERN", e)
        }
    }
}
