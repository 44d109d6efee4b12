package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.detail.comments.components.CommentModel
import java.io.Serializable

/**
 * An entry of a comment's more-menu on the post's detail screen. The order of the constructor's
 * arguments picks the entry: (comment, fragment) edits the comment, (fragment, comment) replies to
 * it.
 */
class CommentMenuAction private constructor(
    private val commentModel: CommentModel,
    private val fragment: PostDetailFragment,
    private val mode: Int,
) : MNAction, Serializable
{
    /** Edit: the comment's text goes into the composer. */
    constructor(commentModel: CommentModel, fragment: PostDetailFragment) : this(commentModel, fragment, MODE_EDIT)

    /** Reply: a reply in the comment's thread starts. */
    constructor(fragment: PostDetailFragment, commentModel: CommentModel) : this(commentModel, fragment, MODE_REPLY)

    override fun runThrows()
    {
        when (mode)
        {
            MODE_EDIT -> fragment.editComment(commentModel.comment)
            else -> fragment.startReply(commentModel.comment)
        }
    }

    private companion object
    {
        private const val serialVersionUID = 1L
        const val MODE_EDIT = 0
        const val MODE_REPLY = 1
    }
}
