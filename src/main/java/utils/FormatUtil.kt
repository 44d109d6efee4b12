package utils

/** Log lines built from a label and a value. */
object FormatUtil
{
    /** [label] followed by [value], e.g. "Avatar Uploaded. Asset ID: 42". */
    @JvmStatic
    fun format(value: Long, label: String): String = label + value
}
