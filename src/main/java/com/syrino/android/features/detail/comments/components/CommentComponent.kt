package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One comment of a post's comment list: the author's avatar and name, the text, when it was
 * written, its reactions and, for a top-level comment, how many replies it has. A highlighted
 * comment (the one a link pointed at) shows a bar on its left.
 */
class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model)
{
    private var bound: ComponentCommentBinding? = null

    override val layoutResource: Int
        get() = R.layout.component_comment

    /** The views of the row; only valid once the view is created. */
    fun binding(): ComponentCommentBinding =
        bound ?: ComponentCommentBinding.bind(rootView).also { bound = it }

    override fun onInitializeLayout(view: View)
    {
        bound = ComponentCommentBinding.bind(view)
    }

    /** Shows [reactions] with the current user's [myReactions] among them, and redraws the row. */
    fun refreshReactions(reactions: List<EmojiReactionData>, myReactions: List<*>?)
    {
        model.reactions = reactions
        model.currentUserReactions = myReactions.orEmpty().filterIsInstance<EmojiReactionData>()
        if (hasRootView()) showReactions()
    }

    private fun showReactions()
    {
        val text = model.reactions
            .filter { it.count > 0 }
            .joinToString("  ") { "${it.baseEmoji} ${it.count}" }
        binding().commentReactions.text = text
        binding().commentReactions.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView()
    {
        val comment = model.comment
        val b = binding()
        b.commentAvatar.load(comment.creator.avatarUrl, R.drawable.avatar_placeholder)
        b.commentAuthor.text = comment.creator.fullName
        b.commentText.text = HtmlUtil.stripHtml(comment.text)
        b.commentImage.toggleVisibilityWithAction(comment.data.imageUrl.isNotBlank(), { it.load(comment.data.imageUrl) })
        b.commentDate.text = comment.createdAt.substringBefore('T')
        val replies = model.replyCount
        b.commentReplyCount.visibility = if (replies > 0) View.VISIBLE else View.GONE
        b.commentReplyCount.text = viewContext.resources.getQuantityString(R.plurals.count_replies, replies, replies)
        showReactions()
        b.root.setOnTouchListener(model.onActionBarClickHandler)
    }

    override fun onRenderLayout()
    {
        val b = binding()
        b.leftBar.visibility = if (model.isHighlighted) View.VISIBLE else View.INVISIBLE
        b.leftBar.setBackgroundColor(themeContext.linkColor.get(viewContext))
        b.root.alpha = if (model.comment.isVideoProcessing) 0.6f else 1f
        // The row lies on the screen itself: its texts take the screen's text colours in either mode.
        listOf(b.commentAuthor, b.commentText).forEach { it.setTextColor(MNColor.textPrimaryColor.get(viewContext)) }
        listOf(b.commentDate, b.commentReactions, b.commentReact, b.commentReplyCount).forEach { it.setTextColor(MNColor.textSecondaryColor.get(viewContext)) }
    }
}
