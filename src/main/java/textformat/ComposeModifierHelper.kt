package textformat

/** String joining for the log lines of the conversation screens. */
object ComposeModifierHelper
{
    /** [prefix], the value, then [suffix], e.g. "Conversation 12 Archived...". */
    @JvmStatic
    fun join(value: Any?, prefix: String, suffix: String): String = prefix + value + suffix
}
