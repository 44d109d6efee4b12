package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The story of a post card in a feed: its text, shortened to a few lines, coloured after the card's
 * contrast style. [feedContext] is the feed showing it (it decides whether the visibility warning
 * counts as story text).
 */
class StoryModel : BaseComponentModel<StoryModel>()
{
    var postCard: PostCard? = null
        private set

    var feedContext: Int = 0
        private set

    var maxLines: Int = DEFAULT_MAX_LINES

    fun setPostCard(card: PostCard): StoryModel = apply { postCard = card }.markDirty()

    fun setFeedContext(context: Int): StoryModel = apply { feedContext = context }.markDirty()

    /** The text to show; empty when the card has no story in this feed. */
    val storyText: String
        get()
        {
            val card = postCard ?: return ""
            return if (card.hasStoryText(feedContext)) card.storyText else ""
        }

    companion object
    {
        const val DEFAULT_MAX_LINES = 6
    }
}
