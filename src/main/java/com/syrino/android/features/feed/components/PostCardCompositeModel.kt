// Waits for the feed card cluster (PostCard) and shared/FeedScreenHost.
// Callers reading getCardModel() from Kotlin (app/callbacks/IndexedCallback.kt) are mended to .cardModel.
package com.syrino.android.features.feed.components

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a post card: the card it shows, the screen showing it, and what the screen does when
 * the card's react and comment buttons are used. Cards wrap their content by default; subclasses
 * derive fixed or minimum heights from the card (e.g. full-image quick posts).
 */
abstract class PostCardCompositeModel<M : PostCardCompositeModel<M, PC>, PC : PostCard> :
    BaseComponentModel<M>(), HeightAdjustableModel
{
    /** Set by the binder before the card is populated. */
    lateinit var cardModel: PC

    /** Set by the binder before the card is populated. */
    lateinit var feedHost: FeedScreenHost

    override var height: MNDimen = MNDimen.WRAP_CONTENT

    override var minimumHeight: MNDimen = MNDimen.ZERO

    /** Opens reacting: true for the full emoji picker (long press, add button), false for a tap. */
    var onAddReactionClick: (Boolean) -> Unit = {}

    /** Opens commenting on the post. */
    var onCommentClick: () -> Unit = {}
}
