package com.syrino.android.features.feed.screens

import dispatch.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The posts the current user saved, newest first; a tap on the title scrolls back to the top. */
class SavedPostsFragment : BaseFeedFragment()
{
    override val emptySpaceAlignment: Int = 0

    override fun createFeedInstance(): FeedInstance = Feed.getOrCreateFeedInstance(SavedPostQuery())

    override fun onSetupTitle(model: TitleModel)
    {
        // CallbackDispatcher 12 scrolls this screen's feed to its top.
        model.setTitle(R.string.s5_saved_posts_title, CallbackDispatcher(this, 12))
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = emptyText(R.string.s5_saved_posts_empty)

    companion object
    {
        @JvmStatic
        fun create(): SavedPostsFragment = SavedPostsFragment()
    }
}
