package com.syrino.android.features.feed.cards.prompt.advertisement

import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An advertisement card in a feed: the card and the screen showing it. */
class AdvertisementPromptModel : BaseComponentModel<AdvertisementPromptModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: AdvertisementCard
}
