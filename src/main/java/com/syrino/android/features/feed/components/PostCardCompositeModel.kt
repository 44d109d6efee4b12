// Waits for the feed card cluster (PostCard) and shared/FeedScreenHost.
// Callers reading getCardModel() from Kotlin (app/callbacks/IndexedCallback.kt) are mended to .cardModel.
package com.syrino.android.features.feed.components

import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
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

    /** Opens commenting on the post (the action bar's Comment button). */
    var onCommentClick: () -> Unit = { navigateToPost(PostCard.NavigationType.COMMENT) }

    /**
     * Opens the card's post: its detail screen ([PostCard.NavigationType.DETAIL], nothing when
     * the card already is on it) or the detail screen with the composer ready for a comment (on
     * the detail screen, its composer starts a comment on the post).
     */
    fun navigateToPost(type: PostCard.NavigationType)
    {
        when (type)
        {
            PostCard.NavigationType.DETAIL ->
                if (!feedHost.isHostDetailMode()) ContentController.selectCard(cardModel).go()
            PostCard.NavigationType.COMMENT ->
                if (feedHost.isHostDetailMode()) (feedHost as? PostDetailFragment)?.replyToRootThread()
                else ContentController.selectCard(cardModel).withStartNewComment().go()
        }
    }

    /** A video linked in the card's text opens where its address points. */
    fun navigateToLink(video: JSVideoSourceData)
    {
        if (video.url.isBlank()) return
        WebUiNavigator.external(video.url).show()
    }
}
