package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A face explorer card in a feed: the card and the screen showing it. */
class FaceExplorerModel : BaseComponentModel<FaceExplorerModel>()
{
    lateinit var feedHost: FeedScreenHost

    lateinit var cardModel: FaceExplorerCard
}
