package com.syrino.android.features.profile.components

import com.syrino.android.features.profile.data.StreakData
import java.time.DayOfWeek
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * A member's streak calendar: [numWeeks] weeks ending with the week of [referenceDate], weeks
 * running Sunday to Saturday, and the member's [streaks] to mark the active days.
 */
class StreakCalendarModel(
    val streaks: List<StreakData>,
    val referenceDate: ZonedDateTime = ZonedDateTime.now(),
    val numWeeks: Int = DEFAULT_NUM_WEEKS,
) {

    /** The Sunday that starts [date]'s week, at the start of the day. */
    fun startOfWeek(date: ZonedDateTime): ZonedDateTime =
        date.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))

    /** The Saturday that ends [date]'s week, at the start of the day. */
    fun endOfWeek(date: ZonedDateTime): ZonedDateTime =
        date.truncatedTo(ChronoUnit.DAYS).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))

    companion object {
        const val DEFAULT_NUM_WEEKS = 12

        /**
         * True when [day] falls within one of [streaks]; a streak without an end is still running.
         * Dates the server sent in a form that can't be read count as no streak.
         */
        @JvmStatic
        fun isStreakDay(day: ZonedDateTime, streaks: List<StreakData>): Boolean {
            val date = day.toLocalDate()
            return streaks.any { streak ->
                val start = parseDate(streak.startedAt)?.toLocalDate() ?: return@any false
                val end = parseDate(streak.endedAt)?.toLocalDate()
                !date.isBefore(start) && (end == null || !date.isAfter(end))
            }
        }

        private fun parseDate(text: String): ZonedDateTime? =
            if (text.isBlank()) null
            else runCatching { OffsetDateTime.parse(text).atZoneSameInstant(java.time.ZoneId.systemDefault()) }.getOrNull()
    }
}
