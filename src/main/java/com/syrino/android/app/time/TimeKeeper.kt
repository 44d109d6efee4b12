package com.syrino.android.app.time

import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The app's clock: device time corrected by the offset to the server's time (learnt from server
 * responses), and the parsing of the server's ISO 8601 timestamps.
 */
class TimeKeeper private constructor() {

    @Volatile
    private var serverOffsetMillis = 0L

    /** Now, as the server counts it. */
    val serverTimeMillis: Long
        get() = System.currentTimeMillis() + serverOffsetMillis

    /** Records the server's current time so [serverTimeMillis] follows it. */
    fun updateServerTime(serverNowMillis: Long) {
        serverOffsetMillis = serverNowMillis - System.currentTimeMillis()
    }

    companion object {
        private val instance = TimeKeeper()

        @JvmStatic
        fun getInstance(): TimeKeeper = instance

        /** Parses an ISO 8601 timestamp (with offset, or a plain date); null when it can't. */
        @JvmStatic
        fun parseInstant(iso8601: String?): Instant? {
            if (iso8601.isNullOrBlank()) return null
            return runCatching { OffsetDateTime.parse(iso8601).toInstant() }
                .recoverCatching { Instant.parse(iso8601) }
                .recoverCatching { LocalDate.parse(iso8601).atStartOfDay(ZoneId.systemDefault()).toInstant() }
                .getOrNull()
        }

        /**
         * Parses an ISO 8601 timestamp. An unreadable one throws when [strict], else gives the
         * epoch (1970) so comparisons still work.
         */
        @JvmStatic
        @JvmOverloads
        fun parseISO8601(iso8601: String?, strict: Boolean = false): Date {
            val instant = parseInstant(iso8601)
            if (instant == null) {
                if (strict) throw IllegalArgumentException("Not an ISO 8601 timestamp: $iso8601")
                Timber.w("Could not parse ISO 8601 timestamp: %s", iso8601)
                return Date(0)
            }
            return Date.from(instant)
        }

        @JvmStatic
        fun formatDate(format: DateTimeFormat.Fixed, date: Date): String = format.legacyFormat.format(date)

        /** "Jan 5, 2024" in the user's locale; empty for an unreadable timestamp. */
        @JvmStatic
        fun formatMonthDayYear(iso8601: String?): String {
            val instant = parseInstant(iso8601) ?: return ""
            return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .withLocale(Locale.getDefault())
                .format(instant.atZone(ZoneId.systemDefault()))
        }

        /** The time from [fromIso] to [toIso] in [unit] (negative if [toIso] is earlier). */
        @JvmStatic
        fun getDateDiff(fromIso: String?, toIso: String?, unit: TimeUnit): Long {
            val from = parseISO8601(fromIso).time
            val to = parseISO8601(toIso).time
            return unit.convert(to - from, TimeUnit.MILLISECONDS)
        }
    }
}
