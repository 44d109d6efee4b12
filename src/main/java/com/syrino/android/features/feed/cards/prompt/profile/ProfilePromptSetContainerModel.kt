package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A profile prompt set in a feed: the card and the screen showing it. */
class ProfilePromptSetContainerModel : BaseComponentModel<ProfilePromptSetContainerModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: ProfilePromptSetCard
}
