package com.syrino.android.features.feed.query

/** The feed of the posts the current user saved; there is one per session. */
class SavedPostQuery : FeedQuery()
{
    override fun generateKey(): String = generateFeedKey()

    companion object
    {
        @JvmStatic
        fun generateFeedKey(): String = "saved_posts"
    }
}
