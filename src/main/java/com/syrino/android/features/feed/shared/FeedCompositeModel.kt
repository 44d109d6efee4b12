package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A feed list: the [feedInstance] whose cards it shows, what it shows while the feed is empty
 * (and where), and who hears how far the list is scrolled from its top.
 */
class FeedCompositeModel(val feedInstance: FeedInstance) : BaseComponentModel<FeedCompositeModel>()
{
    /** Shown in place of the list while the feed has no cards. */
    var emptyStateComponent: BaseComponent<*, *> = ContainerComponent(ContainerModel())

    /** 0 = top, 1 = center, 2 = bottom (as the recycler's empty state). */
    var emptyStateAlignment: Int = 1

    /** Gets the scroll distance from the list's top, in pixels. */
    var onScrolledFromTop: MNConsumer<Int>? = null

    /** Loads the next page when fewer than this many cards are left below the last visible one. */
    var loadMoreThreshold: Int = 3

    fun signalOnScrolledFromTop(distance: Int)
    {
        onScrolledFromTop?.accept(distance)
    }
}
