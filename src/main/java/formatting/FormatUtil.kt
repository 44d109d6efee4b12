package formatting

/** Debug text built from a label and a value. */
object FormatUtil
{
    /** [label] followed by [value], e.g. "First Comment ID: 42". */
    @JvmStatic
    fun formatWithLabel(value: Long, label: String): String = label + value
}
