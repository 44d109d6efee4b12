package com.syrino.android.features.hashtags.util

/** Timing of the hashtag suggestion lookups while a tag is typed. */
object SuggestionsUtil
{
    private const val LONGEST_DELAY_MS = 600L
    private const val SHORTEST_DELAY_MS = 200L
    private const val STEP_MS = 100L

    /**
     * How long to wait after a keystroke before looking up suggestions for [keywords]: short
     * queries (which match many tags and change fast) wait longer, longer ones less.
     */
    @JvmStatic
    fun getDuration(keywords: String): Long =
        (LONGEST_DELAY_MS - STEP_MS * keywords.trim().length).coerceIn(SHORTEST_DELAY_MS, LONGEST_DELAY_MS)
}
