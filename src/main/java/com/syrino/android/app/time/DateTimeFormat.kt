package com.syrino.android.app.time

import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

object DateTimeFormat {

    /** Formats with a fixed pattern (not following the user's locale settings). */
    enum class Fixed(val pattern: String) {
        MONTH_SHORT("MMM"),
        DAY_OF_MONTH("d"),
        ISO_8601("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

        /** A java.time formatter for this pattern in the default locale. */
        val newFormat: DateTimeFormatter
            get() = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())

        /** A java.text formatter (for Dates); ISO 8601 is written in UTC. */
        val legacyFormat: SimpleDateFormat
            get() = SimpleDateFormat(pattern, Locale.US).also {
                if (this == ISO_8601) it.timeZone = TimeZone.getTimeZone("UTC")
            }
    }
}
