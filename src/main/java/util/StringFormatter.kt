package util

/** Builds log lines from a fixed text and a value. */
object StringFormatter
{
    /** [prefix] followed by [value]; a null value reads "null". */
    @JvmStatic
    fun format(prefix: String, value: Any?): String = prefix + value
}
