package com.syrino.android.extensions

import android.content.Context
import android.text.format.DateFormat
import com.syrino.android.app.time.TimeKeeper
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Parses an ISO 8601 timestamp into [zone] (the epoch when it can't be read). */
fun String?.parseAsISO8601(zone: ZoneId = ZoneId.systemDefault()): ZonedDateTime =
    (TimeKeeper.parseInstant(this) ?: Instant.EPOCH).atZone(zone)

@JvmName("parseAsISO8601Of")
fun parseAsISO8601(iso8601: String?, zone: ZoneId = ZoneId.systemDefault()): ZonedDateTime =
    iso8601.parseAsISO8601(zone)

/** True when both fall on the same calendar day (in the first one's zone). */
fun isSameDay(first: ZonedDateTime, second: ZonedDateTime): Boolean =
    first.toLocalDate() == second.withZoneSameInstant(first.zone).toLocalDate()

/** "3:05 PM" (or "15:05" with the 24-hour setting); [withZone] adds the zone, e.g. "PST". */
@JvmOverloads
fun ZonedDateTime.formatStandardTime(context: Context, withZone: Boolean = false): String {
    val pattern = buildString {
        append(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a")
        if (withZone) append(" z")
    }
    return format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}

/** "Today", "Tomorrow", or a date like "Monday, January 5" (with the year when not this year). */
fun ZonedDateTime.formatSmartDateLong(context: Context): String =
    smartDay() ?: format(DateTimeFormatter.ofPattern(yearAware("EEEE, MMMM d"), Locale.getDefault()))

/** "Today", "Tomorrow", or a date like "Mon, Jan 5" (with the year when not this year). */
fun ZonedDateTime.formatSmartDateMedium(context: Context): String =
    smartDay() ?: format(DateTimeFormatter.ofPattern(yearAware("EEE, MMM d"), Locale.getDefault()))

private fun ZonedDateTime.smartDay(): String? {
    val today = ZonedDateTime.now(zone).toLocalDate()
    return when (toLocalDate()) {
        today -> "Today"
        today.plusDays(1) -> "Tomorrow"
        today.minusDays(1) -> "Yesterday"
        else -> null
    }
}

private fun ZonedDateTime.yearAware(pattern: String): String =
    if (year == ZonedDateTime.now(zone).year) pattern else "$pattern, yyyy"

/**
 * How far a video that started processing at this ISO 8601 time is towards its predicted
 * completion time, in percent from 0 to 100.
 */
fun String?.getEstimatedVideoProgressInPercent(predictedCompletionTime: String?): Double
{
    val start = TimeKeeper.parseInstant(this)?.toEpochMilli() ?: return 0.0
    val end = TimeKeeper.parseInstant(predictedCompletionTime)?.toEpochMilli() ?: return 0.0
    if (end <= start) return 100.0
    val elapsed = System.currentTimeMillis() - start
    return (elapsed * 100.0 / (end - start)).coerceIn(0.0, 100.0)
}
