package com.syrino.android.features.feed.screens

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.SwitchingConsumer
import app.callbacks4.ActionDispatcher
import app.handlers.ConversationBodyContent
import app.dispatch4.DispatchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The rows of a post's detail screen: the post itself at position 0, then the comment rows of
 * the fragment's [PostDetail][com.syrino.android.features.content.shared.data.PostDetail]
 * (comments, "more" rows of a thread, the reply row under an open thread), and last a reply row
 * for a new comment on the post when the post takes comments.
 */
class PostCommentAdapter(val fragment: PostDetailFragment) : RecyclerView.Adapter<ComponentViewHolder>()
{
    /** The comment rows below the post, as the fragment's comment list holds them now. */
    private val rows: List<Any>
        get() = fragment.postDetail.items

    private val hasRootReplyRow: Boolean
        get() = fragment.currentPostCard().commentsEnabled

    override fun getItemCount(): Int = 1 + rows.size + (if (hasRootReplyRow) 1 else 0)

    /** The row at adapter [position]: the post card, a comment list row or the root reply row. */
    fun getItem(position: Int): Any? = when
    {
        position == 0 -> fragment.currentPostCard()
        position - 1 in rows.indices -> rows[position - 1]
        position == rows.size + 1 && hasRootReplyRow -> ROOT_REPLY
        else -> null
    }

    /** The comment of comment list index [index], or null when that row isn't a comment. */
    fun commentAt(index: Int): Comment? = (rows.getOrNull(index) as? CommentItem)?.comment

    /** The adapter position of comment [commentId]; -1 when it isn't shown. */
    fun findCommentPosition(commentId: Long): Int
    {
        val index = fragment.postDetail.findCommentIndex(commentId)
        return if (index < 0) -1 else index + 1
    }

    /** The feed's post card binders, with the screen as the cards' host (detail mode). */
    private val postBinders = ComponentBinderGroup<FeedCard>().also { FeedBinder.registerPostBinders(fragment, it) }

    override fun getItemViewType(position: Int): Int = when (val item = getItem(position))
    {
        is CommentItem -> TYPE_COMMENT
        is CommentPagerItem -> TYPE_PAGER
        is CommentReplyItem -> TYPE_REPLY
        ROOT_REPLY -> TYPE_REPLY
        null -> throw IndexOutOfBoundsException("No row at $position")
        else -> if (position == 0) TYPE_POST + postBinders.findBinderIndex(fragment.currentPostCard()) + (if ((fragment.currentPostCard() as? EventCard)?.isRecurring == true) TYPE_RECURRING else 0) else throw IllegalStateException("Unknown row $item")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder
    {
        val component: BaseComponent<*, *> = when (viewType)
        {
            TYPE_COMMENT -> CommentComponent(CommentModel(Comment.create(fragment.currentPostCard(), com.syrino.android.data.json.CommentData())))
            TYPE_PAGER -> CommentPagerComponent(CommentPagerModel())
            TYPE_REPLY -> CommentReplyComponent(CommentReplyModel())
            else -> createPostComponent((viewType - TYPE_POST) % TYPE_RECURRING)
        }
        val view = component.createView(parent.context, parent)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.setTag(R.id.component_adapter_row, component)
        return ComponentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int)
    {
        val component = holder.itemView.getTag(R.id.component_adapter_row) as BaseComponent<*, *>
        when (val item = getItem(position))
        {
            is CommentItem -> bindComment(holder, component as CommentComponent, item.comment)
            is CommentPagerItem -> bindPager(component as CommentPagerComponent, item)
            is CommentReplyItem -> bindReply(component as CommentReplyComponent, item)
            ROOT_REPLY -> bindReply(component as CommentReplyComponent, CommentReplyItem(null))
            else -> bindPost(holder, component)
        }
    }

    /** A recycled row follows no card. */
    override fun onViewRecycled(holder: ComponentViewHolder) = holder.follow(null, null)

    private fun bindComment(holder: ComponentViewHolder, component: CommentComponent, comment: Comment)
    {
        val model = component.model
        model.comment = comment
        model.toggleHighlight(comment.id == fragment.postDetail.targetCommentId)
        // The row takes the screen's shared touch handler (DispatchAction 16 marks it dirty).
        DispatchAction(this, component, 16).run()
        component.renderAndPopulate()
        val root = component.rootView
        // The comment a link pointed at keeps its highlight a while, then the bar fades.
        if (model.isHighlighted) root.postDelayed(ActionDispatcher(component, 10), 3000L)
        // A tap on the reply count opens or closes the thread (or starts a reply); a tap on the
        // row replies; a long press opens the comment's menu.
        component.binding().commentReplyCount.setOnClickListener {
            SwitchingConsumer(10, model, fragment, this, component).accept(model)
        }
        // Its react action opens the emoji picker for the comment (ConversationBodyContent's default case).
        component.binding().commentReact.setOnClickListener { ConversationBodyContent(model, component, COMMENT_REACT).accept(it) }
        root.setOnClickListener { MultiActionConsumer(model, fragment, 0).accept(null) }
        root.setOnLongClickListener {
            SwitchingConsumer(11, model, holder, fragment, this).accept(model)
            true
        }
    }

    private fun bindPager(component: CommentPagerComponent, item: CommentPagerItem)
    {
        val detail = fragment.postDetail
        val key = if (item.hasParent) item.parentId else -1L
        val parent = if (item.hasParent) commentAt(detail.findCommentIndex(item.parentId)) else null
        val loaded = detail.getChildrenSize(key)
        val total = parent?.replyCount ?: fragment.currentPostCard().post.rootCommentCount
        component.model
            .setDepth(if (item.hasParent) 1 else 0)
            .setDirection(item.direction)
            .setCount((total - loaded).coerceAtLeast(0))
            .markIdle()
        component.renderAndPopulate()
        component.rootView.setOnClickListener {
            if (!component.model.isBusy)
            {
                SwitchingConsumer(12, item, component, fragment, this).accept(component.model)
            }
        }
    }

    /**
     * A reply row (the member's avatar and "reply"): under an open thread it replies into that
     * thread (indented), at the end of the list it starts a comment on the post.
     */
    private fun bindReply(component: CommentReplyComponent, item: CommentReplyItem)
    {
        component.model.avatarUrl = if (User.hasCurrent()) User.current().avatarUrl else ""
        component.model.text = fragment.getString(R.string.comment_dropdown_reply)
        component.model.depth = if (item.hasTargetComment) 1 else 0
        component.withMarginsRes(
            left = if (item.hasTargetComment) R.dimen.keyline_4 else R.dimen.margin_16,
            top = R.dimen.margin_xSmall,
            right = R.dimen.margin_16,
            bottom = R.dimen.margin_xSmall,
        )
        component.renderAndPopulate()
        component.rootView.setOnClickListener { MultiActionConsumer(fragment, item).accept(null) }
    }

    /**
     * The post on top: the card its binder [binderIndex] makes, filled before its view is made
     * (cards read their host and card while they set up).
     */
    private fun createPostComponent(binderIndex: Int): BaseComponent<*, *> =
        postBinders[binderIndex].createComponent().also { postBinders[binderIndex].populateComponent(it, fragment.currentPostCard()) }

    private fun bindPost(holder: ComponentViewHolder, component: BaseComponent<*, *>)
    {
        val card = fragment.currentPostCard()
        val bind = MNAction { postBinders.findBinder(card)?.populateComponent(component, card); component.renderAndPopulate() }
        bind.run()
        // A change of the card (a vote) binds the row again and draws it, as a feed row does.
        holder.follow(card, bind)
    }

    private object RootReply

    companion object
    {
        private const val TYPE_COMMENT = 1
        private const val TYPE_PAGER = 2
        private const val TYPE_REPLY = 3
        /** The post's row types: this plus the index of the binder drawing the card. */
        private const val TYPE_POST = 10
        /** Added for a recurring event, whose card is built with its upcoming dates' part. */
        private const val TYPE_RECURRING = 1000

        /** ConversationBodyContent's case for a comment's react action (its default case). */
        private const val COMMENT_REACT = -1

        /** The reply row for a new comment on the post itself. */
        private val ROOT_REPLY: Any = RootReply
    }
}
