package com.syrino.android.presenters.utils

import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber

/** Logging for faults that should be seen by the team, not only in the device log. */
object Log {

    /** Kinds of fault reported with [toServer]; the name is the report's tag. */
    enum class Label {
        UNEXPECTED_FAULT,
        UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
        UNEXPECTED_LIVESTREAM_LOG_RESPONSE,
    }

    /**
     * Reports [message] under [label]. It is logged as an error with the label as tag, so the
     * crash-reporting tree planted in release builds sends it on.
     */
    @JvmStatic
    fun toServer(label: Label, message: String) {
        Timber.tag(label.name).e(message)
    }

    @JvmStatic
    fun getStackTrace(throwable: Throwable): String {
        val writer = StringWriter()
        throwable.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
