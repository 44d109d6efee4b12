package text

/** Builds log and message lines from a fixed text and a value. */
object StringFormatter
{
    /** [prefix] followed by [value]; a null value reads "null". */
    @JvmStatic
    fun format(prefix: String, value: Any?): String = prefix + value

    /** The string forms of [parts], one after the other. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString(separator = "") { it.toString() }
}
