package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.headers.TitleModel

/**
 * The current member's view of the network's feed, opened from their profile: the title scrolls
 * the feed to its top, and the header holds the member's support button
 * (help center, with its unread count).
 */
class MemberFeedFragment : BaseFeedFragment()
{
    /** The member whose feed this is. */
    val person: User
        get() = User.current()

    override val emptySpaceAlignment: Int = 0

    /** The help center button above the feed (LegacyConversationRunnable 21 builds it). */
    val helpCenterButton: NavigationButtonComponent by lazy {
        app.image.internal.LegacyConversationRunnable(this, 21).invoke() as NavigationButtonComponent
    }

    override fun createFeedInstance(): FeedInstance = Feed.getOrCreateFeedInstanceForSpace(Network.current())

    override fun onSetupTitle(model: TitleModel)
    {
        model.setTitle(R.string.s5_member_feed_title, MNConsumer { feedComponent.scrollToTop() })
    }

    override fun onSetupHeader()
    {
        addHeaderComponent(helpCenterButton)
    }

    companion object
    {
        @JvmStatic
        fun create(): MemberFeedFragment = MemberFeedFragment()
    }
}
