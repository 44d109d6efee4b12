package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A comment shown in a post's comment list; replaced in place when the comment is edited. */
class CommentModel(var comment: Comment) : BaseComponentModel<CommentModel>()
{
    /** The reactions on the comment (kept on the comment itself); shown under the text. */
    var reactions: List<EmojiReactionData>
        get() = comment.reactions
        set(value) { comment.reactions = value }

    /** The current user's own reactions among [reactions]. */
    var currentUserReactions: List<EmojiReactionData> = emptyList()

    /** True while the comment is the one a link or a notification pointed at. */
    var isHighlighted: Boolean = false
        private set

    /** Touches of the comment's action row go here (the screen's shared touch handler). */
    var onActionBarClickHandler: View.OnTouchListener? = null

    /** Reply count shown under the comment; only parents show it. */
    val replyCount: Int get() = if (comment.isParent()) comment.replyCount else 0

    fun toggleHighlight(highlighted: Boolean): CommentModel = apply { isHighlighted = highlighted }
}
