package compose

/** Text helpers for the debug overlays drawn next to composed lists. */
object ComposeNodeHelper
{
    /** [count] between [prefix] and [suffix], e.g. "↑ 3 Comments Above". */
    @JvmStatic
    fun formatCount(count: Int, prefix: String, suffix: String): String = prefix + count + suffix
}
