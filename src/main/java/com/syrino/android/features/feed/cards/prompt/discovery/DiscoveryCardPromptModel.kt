package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A discovery card in a feed: the card and the screen showing it. */
class DiscoveryCardPromptModel : BaseComponentModel<DiscoveryCardPromptModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: DiscoveryCard
}
