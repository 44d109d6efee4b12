package com.syrino.android.app.time.format

/** How TimeWizard writes a point in time. */
sealed interface TimeFormat {

    /** Relative to now: Short is "5m", Long is "5 minutes ago". */
    enum class Relative : TimeFormat { Short, Long }

    /** Today/yesterday by name, else the date: ShortDate is "Jan 5", LongDate adds the time. */
    enum class Smart : TimeFormat { ShortDate, LongDate }
}
