package com.syrino.android.features.feed.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The react / comment / more bar under a post card in a feed, for the card it acts on and the
 * screen showing it.
 */
class ActionBarModel : BaseComponentModel<ActionBarModel>()
{
    lateinit var postCardModel: PostCard
        private set

    lateinit var feedHost: FeedScreenHost
        private set

    var style: ContrastStyle = ContrastStyle.LIGHT

    /** Opens the reaction picker; set by the card. */
    @set:JvmName("assignOnAddReactionClick")
    var onAddReactionClick: (() -> Unit)? = null

    /** Opens commenting on the post; set by the card. */
    var onCommentClick: (() -> Unit)? = null

    /** Opens the post's more menu; set by the card. */
    var onMoreClick: (() -> Unit)? = null

    fun setFeedCardModel(card: PostCard): ActionBarModel = apply { postCardModel = card }

    fun setFeedHost(host: FeedScreenHost): ActionBarModel = apply { feedHost = host }

    fun setOnAddReactionClick(listener: () -> Unit): ActionBarModel = apply { onAddReactionClick = listener }

    fun hasCard(): Boolean = this::postCardModel.isInitialized

    /** A post whose video is still being processed gets a reduced more menu. */
    val isPostProcessing: Boolean
        get() = hasCard() && postCardModel.postStatus == "processing"
}
