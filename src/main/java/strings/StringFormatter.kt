package strings

/** Joins the string forms of its parts. */
object StringFormatter
{
    /** The string forms of [parts], one after the other; a null part reads "null". */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString(separator = "") { it.toString() }
}
