package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A face explorer card in a feed, as a whole card: the card and the screen showing it. */
class FaceExplorerCompositeModel : BaseComponentModel<FaceExplorerCompositeModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: FaceExplorerCard
}
