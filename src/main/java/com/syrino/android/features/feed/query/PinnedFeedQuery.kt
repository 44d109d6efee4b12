package com.syrino.android.features.feed.query

/** The posts of space [spaceId] pinned as [pinType]. */
class PinnedFeedQuery(
    val spaceId: Long,
    val pinType: String,
) : FeedQuery()
{
    override fun generateKey(): String = generateFeedKey(spaceId, pinType)

    companion object
    {
        @JvmStatic
        fun generateFeedKey(spaceId: Long, pinType: String): String = "pinned_feed_${spaceId}_$pinType"
    }
}
