package com.syrino.android.features.feed.navigation

import app.callbacks4.ActionDispatcher
import app.dispatch3.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Opens a post where it belongs: a course item in its course's table of contents (once the
 * course's space is known), any other post on its detail screen. [go] decides
 * (ActionDispatcher 2); a post known only by id is fetched first with [goToPostId].
 */
class PostNavigationBuilder(var postCard: PostCard = PostCard.empty()) : Serializable
{
    /** The post being opened. */
    val post: PostCard
        get() = postCard

    /** Set when the course's space must be fetched again before the course opens. */
    var retryFetch: Boolean = false

    var scrollToCommentId: Long = -1L
        private set

    var startNewComment: Boolean = false
        private set

    fun withScrollToCommentId(commentId: Long): PostNavigationBuilder = apply { scrollToCommentId = commentId }

    fun withStartNewComment(start: Boolean = true): PostNavigationBuilder = apply { startNewComment = start }

    fun withRetryFetch(retry: Boolean = true): PostNavigationBuilder = apply { retryFetch = retry }

    /** Opens [post]. */
    fun go()
    {
        ActionDispatcher(this, 2).run()
    }

    /** Fetches post [postId], then opens it (CallbackConsumer 13 stores the card, then [go]). */
    fun goToPostId(postId: Long)
    {
        LoadingDialog.showDark()
        NetworkPresenter.getPost(
            null,
            postId,
            true,
            MNConsumer<PostData> { data ->
                LoadingDialog.close()
                CallbackConsumer(this, ActionDispatcher(this, 2), 13).accept(PostCard.create(data))
            },
            MNConsumer<CommandError> { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }

    /** The post on its detail screen. */
    fun goToFeedPost()
    {
        Timber.d("Opening post [${post.postId}] on its detail screen")
        PostDetailFragment.create(post, scrollToCommentId, startNewComment).show()
    }

    /** A course item: its course opens at the table of contents of the owning space. */
    fun goToCourseFromSectionedListComponentSelected()
    {
        Timber.d("Opening course item [${post.postId}] in the course of space [${post.owningSpaceId}]")
        sendNavigationCommand(NavigateToTableOfContents(post.owningSpaceId))
    }

    companion object
    {
        private const val serialVersionUID = 1L
    }
}
