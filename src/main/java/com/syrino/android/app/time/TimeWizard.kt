/*
 * Turns server ISO 8601 timestamps into display text; a null or unparsable input gives an empty
 * string rather than throwing. Relative forms measure from TimeKeeper's server-corrected clock,
 * while smart forms compare calendar days in the device's zone.
 */
package com.syrino.android.app.time

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.syrino.android.app.time.format.TimeFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs

/** Writes timestamps for people: relative ("5m", "5 minutes ago") or smart dates. */
object TimeWizard {

    /**
     * Millisecond spans for the short buckets. Past WEEK, the short form switches to a calendar
     * date.
     */
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR
    private const val WEEK = 7 * DAY

    @JvmStatic
    @JvmOverloads
    fun formatRelative(
        iso8601: String?,
        format: TimeFormat.Relative = TimeFormat.Relative.Short,
        context: Context,
    ): String {
        val instant = TimeKeeper.parseInstant(iso8601) ?: return ""
        val now = TimeKeeper.getInstance().serverTimeMillis
        val time = instant.toEpochMilli()
        return when (format) {
            // Long delegates to Android's DateUtils at minute resolution, so its wording follows
            // the device locale.
            TimeFormat.Relative.Long ->
                DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString()
            TimeFormat.Relative.Short -> formatShortRelative(time, now, context)
        }
    }

    private fun formatShortRelative(time: Long, now: Long, context: Context): String {
        // A future time is clamped to zero and reads "now". Example: 7,500,000 ms elapsed is under
        // DAY, so 7,500,000 / 3,600,000 truncates to "2h".
        val elapsed = (now - time).coerceAtLeast(0)
        return when {
            elapsed < MINUTE -> "now"
            elapsed < HOUR -> "${elapsed / MINUTE}m"
            elapsed < DAY -> "${elapsed / HOUR}h"
            elapsed < WEEK -> "${elapsed / DAY}d"
            else -> DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        }
    }

    /** "Today at 3:05 PM", "Yesterday", "Jan 5" (the year only when it is not this year). */
    @JvmStatic
    fun formatSmart(iso8601: String?, format: TimeFormat.Smart, context: Context): String {
        val instant = TimeKeeper.parseInstant(iso8601) ?: return ""
        return formatSmart(instant, format, context)
    }

    @JvmStatic
    fun formatSmart(instant: Instant, format: TimeFormat.Smart, context: Context): String {
        val zone = ZoneId.systemDefault()
        val date = instant.atZone(zone)
        val today = LocalDate.now(zone)
        // Compared as dates in the system zone, so 23:59 yesterday and 00:01 today get different
        // labels even though they are two minutes apart.
        val day = when (date.toLocalDate()) {
            today -> "Today"
            today.minusDays(1) -> "Yesterday"
            today.plusDays(1) -> "Tomorrow"
            else -> {
                val pattern = if (date.year == today.year) "MMM d" else "MMM d, yyyy"
                date.format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
            }
        }
        if (format == TimeFormat.Smart.ShortDate) return day
        // LongDate appends the clock time even after Today or Yesterday, in 24-hour or 12-hour
        // form per the device setting.
        val timePattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        return "$day at ${date.format(DateTimeFormatter.ofPattern(timePattern, Locale.getDefault()))}"
    }

    /**
     * ([to] - [from]) divided by [unit] milliseconds; with [absolute] the sign is dropped. A unit
     * of 1 gives milliseconds.
     */
    @JvmStatic
    fun epochTimeDifference(unit: Long, from: Long, to: Long, absolute: Boolean): Long {
        // coerceAtLeast(1) keeps a zero or negative unit from dividing by zero. Example: unit
        // 60,000, from 0, to 150,000 gives 2; reversed it gives -2 unless absolute is set.
        val difference = (to - from) / unit.coerceAtLeast(1)
        return if (absolute) abs(difference) else difference
    }
}
