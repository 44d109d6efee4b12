package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The posts of a space pinned as one pin type, in the space's theme. A tap on the title scrolls
 * back to the top (PinnedFeedConsumer 0); the space's hosts and moderators get a settings icon
 * that opens the pin type's settings on the web (PinnedFeedConsumer 1).
 */
class PinnedFeedFragment : BaseFeedFragment()
{
    /** The space whose pinned posts these are. */
    val space: OwnableSpace
        get() = OwnableSpace.get(getArgumentSafe(ARG_SPACE_ID, -1L))

    /** The kind of pin the feed shows, as the server names it. */
    val pinType: String
        get() = getArgumentSafe(ARG_PIN_TYPE, "")

    override val emptySpaceAlignment: Int = 0

    override fun createFeedInstance(): FeedInstance = Feed.getOrCreateFeedInstance(PinnedFeedQuery(space.id, pinType))

    override fun onSetupTitle(model: TitleModel)
    {
        model.setThemeContext(space.theme)
        model.setTitle(R.string.pinned_feed_title, PinnedFeedConsumer(this, 0))
        if (space.isHostOrModerator) model.setPrimaryRightIcon(R.drawable.ic_settings, PinnedFeedConsumer(this, 1))
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = emptyText(R.string.pinned_feed_empty)

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_PIN_TYPE = "pin_type"

        @JvmStatic
        fun create(space: OwnableSpace, pinType: String): PinnedFeedFragment = PinnedFeedFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_SPACE_ID, space.id)
                putString(ARG_PIN_TYPE, pinType)
            }
        }
    }
}
