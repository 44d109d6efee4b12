package strings

/** Small string helpers for keys built from values. */
object FormatUtil {
    /** [prefix] followed by [value], e.g. a lazy list key such as "divider_before_12". */
    @JvmStatic
    fun concat(value: Any?, prefix: String): String = prefix + value
}
