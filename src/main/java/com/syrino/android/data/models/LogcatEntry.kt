package com.syrino.android.data.models

/**
 * One line read from the app's log, for the debug log viewer.
 */
data class LogcatEntry(
    val time: String,
    val level: Char,
    val tag: String,
    val message: String,
)
{
    companion object
    {
        // "12-31 23:59:59.999  1234  5678 D Tag: message" (logcat's threadtime format)
        private val THREADTIME = Regex("""^(\d\d-\d\d \d\d:\d\d:\d\d\.\d+)\s+\d+\s+\d+\s+([VDIWEFA])\s+([^:]*?)\s*:\s?(.*)$""")

        /**
         * Parses one threadtime line; a line in another format is kept whole as the message.
         */
        @JvmStatic
        fun parse(line: String): LogcatEntry
        {
            val match = THREADTIME.find(line) ?: return LogcatEntry("", 'I', "", line)
            val (time, level, tag, message) = match.destructured
            return LogcatEntry(time, level.first(), tag, message)
        }
    }
}
