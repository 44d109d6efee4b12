package com.syrino.android.features.feed.screens

import android.annotation.SuppressLint
import android.content.Intent
import app.callbacks2.UiActionRunner
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.chat.fragments.ActivityResultConsumer
import com.syrino.android.models.utils.IdFactory
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.text.HtmlCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.composer.handlers.SuggestionQueryReceiver
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.CallbackDispatcher
import settings.callbacks.DispatchingConsumer
import timber.log.Timber

/**
 * A post's detail screen: the post's card on top, its comments below (threads open and close,
 * "more" rows page them) and the comment composer at the bottom. Opened from a feed card, a
 * notification (scrolled to a comment) or a space's page (the post behind a space or event page).
 * The card is the feed's own, drawn in detail mode with this screen as its host.
 */
class PostDetailFragment : FullComponentFragment(), FeedScreenHost
{
    /** The post shown; replaced by the fresh card after [refreshPost]. */
    var post: PostCard = PostCard.empty()
        private set

    /** The post's comments as the list shows them. */
    val postDetail: PostDetail by lazy { PostDetail(post.postId, getArgumentSafe(ARG_COMMENT_ID, -1L)) }

    /** The comment to scroll to once the comments are in; -1 for none. */
    var pendingCommentId: Long = -1L

    /** Focus the composer once the comments are in (opened to write a new comment). */
    var pendingFocus: Boolean = false

    /** True while a comment is being sent, so a second tap doesn't send it twice. */
    var pendingRequest: Boolean = false

    /** The comment whose thread the next comment replies to; null replies to the post. */
    var replyTarget: Comment? = null
        private set

    /** The comment being edited in the composer; null while writing a new one. */
    var editedComment: Comment? = null
        private set

    val recyclerAdapter: PostCommentAdapter by lazy { PostCommentAdapter(this) }

    private val titleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    private val composerBar = ComposerBarComponent(ComposerBarModel())

    /** The members offered for the "@" being typed in the composer. */
    val mentions = MentionMemberAdapter()

    /**
     * Shared by every comment row: a touch on the list puts the keyboard away unless a comment is
     * being written. It never consumes the touch, so the row's own clicks still run.
     */
    @SuppressLint("ClickableViewAccessibility")
    val touchHandler: View.OnTouchListener = View.OnTouchListener { view, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !getDraft().isDirty())
        {
            AppUtil.hideKeyboard(view)
        }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        post = getArgumentSafe(ARG_CARD, PostCard.empty())
        if (savedInstanceState == null)
        {
            pendingCommentId = getArgumentSafe(ARG_COMMENT_ID, -1L)
            pendingFocus = getArgumentSafe(ARG_START_COMMENT, false)
        }
    }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        titleComponent.model.setTitle(post.postTypeFriendly)
        titleComponent.attachToFragment(this)

        recyclerComponent.model.layoutManager = LinearLayoutManager(context)
        recyclerComponent.model.adapter = recyclerAdapter
        recyclerComponent.model.isSwipeToRefreshEnabled = true
        recyclerComponent.model.setOnRefreshListener(MNConsumer { refresh() })
        addBodyComponent(recyclerComponent)

        composerBar.model.draft = DraftComment()
        // The bar's photo button picks an image (ActivityResultConsumer 2 hands it to the bar to upload); the uploaded asset is preloaded (UiActionRunner 0).
        composerBar.model.onAssetUploaded = UiActionRunner(composerBar.model.draft, 0)
        composerBar.model.onAttachmentClicked = MNBiConsumer { _, onPicked ->
            val requestCode = IdFactory.generateActivityResultRequestCode()
            setActivityResultHandler(ActivityResultConsumer(requestCode, onPicked, 2))
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), requestCode)
        }
        composerBar.model.toggleVisible(post.commentsEnabled)
        addFooterComponent(composerBar)
        // The keyboard's send key sends the comment.
        if (composerBar.hasRootView())
        {
            val input = composerBar.binding.inputField
            input.imeOptions = EditorInfo.IME_ACTION_SEND
            input.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) { commitComment(); true } else false
            }
            // "@" and a name list the post's space members (SuggestionQueryReceiver 1); a tap puts the mention in.
            input.setTokenizer(WordTokenizer(WordTokenizerConfig.Builder().build()))
            input.setQueryTokenReceiver(SuggestionQueryReceiver(composerBar, 1))
            // The field's text watchers are silent while the mention goes in: the draft takes it here.
            mentions.onMentionSelected = MNConsumer {
                input.insertMention(it)
                composerBar.model.draft.updateContent(input.textWithMentionAnchors)
                composerBar.updateSuggestions(null)
            }
        }
        composerBar.model.onToggleMentions = MNConsumer { show -> if (!show) composerBar.updateSuggestions(null) }
        composerBar.model.onSuggestionsQuery = MNConsumer { token ->
            val options = MemberQueryOptions.create(null).withSearchTerm(token.keywords)
            NetworkPresenter.getSpaceAllMembers(this, post.post.spaceTag.id, 1, 20, options, null, null, MNConsumer { page ->
                DispatchingConsumer(mentions, token.keywords, 6).accept(page.items)
                composerBar.updateSuggestions(mentions)
            }, CallbackDispatcher(mentions, 18))
        }

        refresh()
    }

    /** The card as the screen shows it now. */
    fun currentPostCard(): PostCard = post

    fun getComposerBar(): ComposerBarComponent = composerBar

    /** The list of the post and its comments. */
    fun getFeedComposite(): RecyclerComponent = recyclerComponent

    /** Reloads the post and its comments, showing the list's refresh spinner when [showRefreshing]. */
    fun refresh(showRefreshing: Boolean)
    {
        if (showRefreshing && recyclerComponent.hasRootView()) recyclerComponent.toggleRecyclerRefreshing(true)
        refresh()
    }

    /** What only members may do on the post, once membership is checked: write a comment. */
    fun openMemberContent()
    {
        focusComposer()
    }

    /** The screen shows again: its card takes what changed elsewhere meanwhile. */
    fun onPostDetailResumed()
    {
        refreshPost()
    }

    /** The comment being written. */
    fun getDraft(): DraftComment =
        composerBar.model.draft as? DraftComment ?: DraftComment().also { composerBar.model.draft = it }

    /** Reloads the post, then its comments. */
    fun refresh()
    {
        post.refresh(this, MNAction {
            onPostRefreshed()
            loadComments(null)
        }, MNConsumer<CommandError> { error ->
            Timber.w("Post [${post.postId}] could not be refreshed: ${error.message}")
            recyclerComponent.toggleRecyclerRefreshing(false)
            loadComments(null)
        })
    }

    /** Reloads only the post's card (its reactions, comment count, edits). */
    fun refreshPost()
    {
        post.refresh(this, MNAction { onPostRefreshed() }, MNConsumer<CommandError> { error ->
            Timber.w("Post [${post.postId}] could not be refreshed: ${error.message}")
        })
    }

    private fun onPostRefreshed()
    {
        Feed.findCardByPostId(post.postId)?.let { post = it }
        // An event opened on one occurrence (from an events list) shows that one, not the next.
        val index = getArgumentSafe<String?>(ARG_INSTANCE_INDEX, null)
        val event = (post as? EventCard)?.event
        if (index != null && event != null && event.isRecurring && event.instanceIndex.toString() != index)
        {
            event.fetchInstance(this, index, MNAction { onPostRefreshed() },
                MNConsumer<CommandError> { Timber.w("Occurrence $index of [${post.postId}] could not be loaded: ${it.message}") })
        }
        if (!isViewAvailable()) return
        titleComponent.model.setTitle(post.postTypeFriendly)
        composerBar.model.toggleVisible(post.commentsEnabled)
        recyclerAdapter.notifyItemChanged(0)
    }

    private fun loadComments(onLoaded: MNAction?)
    {
        // The member's own reactions to the post's comments, which a comment's react action reads.
        UserReactionsRepository.fetchReactions(TargetableType.COMMENT, MBApplication.scope, post.postId)
        postDetail.fetchComments(this, MNAction {
            recyclerComponent.toggleRecyclerRefreshing(false)
            onCommentsLoaded()
            MNCallback.safeInvoke(onLoaded)
        }, MNConsumer<CommandError> { error ->
            recyclerComponent.toggleRecyclerRefreshing(false)
            Timber.w("Comments of post [${post.postId}] could not be loaded: ${error.message}")
            DialogUtil.showError(error)
        })
    }

    /**
     * The comments came in: the list redraws, then a pending focus wins over a pending scroll to
     * a comment, both once (PostDetailActionRunner 3).
     */
    private fun onCommentsLoaded()
    {
        if (!isViewAvailable()) return
        recyclerAdapter.notifyDataSetChanged()
        PostDetailActionRunner(this, 3).run()
    }

    /** Scrolls the list to comment [commentId], loading the root's further pages until it is in. */
    fun scrollToComment(commentId: Long)
    {
        val position = recyclerAdapter.findCommentPosition(commentId)
        if (position < 0)
        {
            // The list ends in the root's "more" row while the root has further pages.
            if (postDetail.items.lastOrNull() is CommentPagerItem) postDetail.paginateRootComments(this, PaginationDirection.NEXT, MNAction {
                recyclerAdapter.notifyDataSetChanged()
                scrollToComment(commentId)
            }, null)
            else Timber.d("Comment [$commentId] is not loaded, nothing to scroll to")
            return
        }
        MultiActionRunnable(this, position).run()
    }

    /** Puts the cursor in the composer's input field and shows the keyboard. */
    fun focusComposer()
    {
        if (!composerBar.hasRootView()) return
        val input = findInput(composerBar.rootView) ?: return
        input.requestFocus()
        AppUtil.showKeyboard(input)
    }

    private fun findInput(view: View): EditText?
    {
        if (view is EditText) return view
        if (view is ViewGroup)
        {
            for (i in 0 until view.childCount)
            {
                findInput(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Starts a reply in [comment]'s thread (a reply to a reply goes to the same thread). */
    fun replyToComment(comment: Comment)
    {
        Timber.d("Replying to comment [${comment.id}]")
        replyTarget = comment
        editedComment = null
        focusComposer()
        runWithDelay(500L, Runnable { scrollToComment(comment.id) })
    }

    /**
     * Replies to [replyTo] inside the thread of [parent]: the reply goes to [parent]'s thread and
     * starts with a mention of [replyTo]'s author when that is someone else.
     */
    fun replyToComment(parent: Comment, replyTo: Comment)
    {
        val draft = getDraft()
        if (replyTo.id != parent.id && !replyTo.isUserComment && !draft.hasContent())
        {
            showInComposer("@${replyTo.creator.fullName} ")
        }
        replyToComment(parent)
    }

    /** A new comment on the post itself. */
    fun replyToRootThread()
    {
        Timber.d("Replying to post [${post.postId}]")
        replyTarget = null
        editedComment = null
        focusComposer()
    }

    /** The reply button of [comment]'s row: a reply to a reply stays in its parent's thread. */
    fun startReply(comment: Comment)
    {
        if (!comment.isParent)
        {
            val parentIndex = postDetail.findCommentIndex(comment.parentId)
            val parent = recyclerAdapter.commentAt(parentIndex)
            if (parent != null)
            {
                replyToComment(parent, comment)
                return
            }
        }
        replyToComment(comment)
    }

    /** Puts [comment]'s text in the composer to be edited, as it was typed (its HTML read back, mentions as links). */
    fun editComment(comment: Comment)
    {
        Timber.d("Editing comment [${comment.id}]")
        editedComment = comment
        replyTarget = null
        showInComposer(HtmlCompat.fromHtml(comment.text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        focusComposer()
    }

    /** Puts [text] in the composer (its draft follows the field). */
    private fun showInComposer(text: CharSequence)
    {
        val draft = getDraft()
        draft.content = text.toString()
        draft.refreshDirtyState()
        if (composerBar.hasRootView())
        {
            composerBar.binding.inputField.setText(text)
            composerBar.binding.inputField.setSelection(text.length)
        }
        composerBar.model.markDirty()
    }

    /** Sends the composer's comment; the saved comment goes into the list. */
    fun commitComment()
    {
        val draft = getDraft()
        if (pendingRequest || !draft.isDirty()) return
        pendingRequest = true
        composerBar.model.markBusy()
        // A reply to a reply goes into the thread of its parent.
        draft.replyToId = replyTarget?.let { if (it.isParent) it.id else it.parentId } ?: -1
        draft.editedId = editedComment?.id ?: -1
        postDetail.commitDraft(this, draft, MNConsumer<CommentData> { saved ->
            pendingRequest = false
            composerBar.model.markIdle()
            replyTarget = null
            editedComment = null
            showInComposer("")
            AppUtil.hideKeyboard()
            handleComment(Comment.create(post, saved))
        }, MNConsumer<CommandError> { error ->
            pendingRequest = false
            composerBar.model.markIdle()
            DialogUtil.showError(error)
        })
    }

    /**
     * A comment of this post was saved (here or elsewhere): it goes into its thread (an edited one
     * replaces its loaded copy), the card's comment count follows and the list scrolls to it.
     */
    fun handleComment(comment: Comment)
    {
        if (comment.postId != post.postId && comment.postId > 0) return
        if (postDetail.findCommentIndex(comment.id) < 0)
        {
            postDetail.addComment(comment.data)
            post.notifyCommentAdded(comment.data)
        }
        else postDetail.replaceComment(comment.data)
        if (!isViewAvailable()) return
        recyclerAdapter.notifyDataSetChanged()
        post(Runnable { scrollToComment(comment.id) })
    }

    /* FeedScreenHost: the post's card is shown in detail mode on top of the list. */

    override fun isHostDetailMode(): Boolean = true

    override fun getHostContext(): Int = 0

    override fun getHostTitle(): TitleModel = titleComponent.model

    override fun setHostBackgroundColor(color: Int)
    {
        view?.setBackgroundColor(color)
    }

    override fun setHostBackgroundImage(imageUrl: String)
    {
        Timber.d("Post detail keeps its background; image %s not shown", imageUrl)
    }

    override fun toggleHostScrollIntercept(intercept: Boolean)
    {
        if (recyclerComponent.hasRootView()) recyclerComponent.recycler.requestDisallowInterceptTouchEvent(!intercept)
    }

    override fun onChildComponentScrollStateChanged(isScrolling: Boolean)
    {
        toggleHostScrollIntercept(!isScrolling)
    }

    override fun registerHostFragmentResultHandler(requestKey: String, handler: (String, Bundle) -> Unit)
    {
        setFragmentResultListener(requestKey) { key, bundle -> handler(key, bundle) }
    }

    companion object
    {
        private const val ARG_CARD = "card_model"
        private const val ARG_COMMENT_ID = "scroll_to_comment_id"
        private const val ARG_START_COMMENT = "start_new_comment"
        private const val ARG_INSTANCE_INDEX = "instance_index"
        private const val ARG_PAGE_KIND = "page_kind"

        /**
         * The detail screen of [postCard], scrolled to comment [scrollToCommentId] (-1 for none),
         * with the composer focused when [startNewComment]; [instanceIndex] picks an event's
         * occurrence.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            postCard: PostCard,
            scrollToCommentId: Long = -1L,
            startNewComment: Boolean = false,
            instanceIndex: String? = null,
        ): PostDetailFragment = PostDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_CARD, postCard)
                putLong(ARG_COMMENT_ID, scrollToCommentId)
                putBoolean(ARG_START_COMMENT, startNewComment)
                instanceIndex?.let { putString(ARG_INSTANCE_INDEX, it) }
            }
        }

        /** The post behind a space page, shown inside the space's screen. */
        @JvmStatic
        fun createForSpacePage(postCard: PostCard, commentId: Long?): PostDetailFragment =
            create(postCard, commentId ?: -1L).apply { requireArguments().putString(ARG_PAGE_KIND, "space_page") }

        /** The post behind an event page, shown inside the event's screen. */
        @JvmStatic
        fun createForEventPage(postCard: PostCard, commentId: Long?): PostDetailFragment =
            create(postCard, commentId ?: -1L).apply { requireArguments().putString(ARG_PAGE_KIND, "event_page") }
    }
}
