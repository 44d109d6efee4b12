package com.syrino.android.features.content.posts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Where a tap on content leads. Each select method names what was tapped and returns a [Selection]
 * to tune (spinner, handlers, comment to scroll to, ...) before [Selection.go] opens it:
 * a post opens its detail screen (fetched first when only its id is known), a tag or a space opens
 * that space (one picked for its about popup, its about page), and the network info opens the
 * network's about page.
 */
object ContentController
{
    /** What a select method picked, and how to open it. */
    abstract class Selection<S : Selection<S>>
    {
        protected var showSpinner: Boolean = false
        protected var onSuccess: MNAction? = null
        protected var onError: MNConsumer<CommandError>? = null

        @Suppress("UNCHECKED_CAST")
        protected val self: S get() = this as S

        /** Shows the loading dialog while whatever must be fetched first is fetched. */
        fun withSpinner(spinner: Boolean): S = self.also { showSpinner = spinner }

        fun withSuccessHandler(handler: MNAction?): S = self.also { onSuccess = handler }

        fun withErrorHandler(handler: MNConsumer<CommandError>?): S = self.also { onError = handler }

        /** Failures are only logged, with no dialog. */
        fun withLoggingErrorHandler(): S = withErrorHandler { error ->
            Timber.w("ContentController: could not open ${describe()}: $error")
        }

        /** Opens the selection. */
        abstract fun go()

        protected abstract fun describe(): String

        protected fun succeed()
        {
            if (showSpinner) LoadingDialog.close()
            onSuccess?.run()
        }

        /** Hands [error] to the error handler, or shows it when there is none. */
        protected fun fail(error: CommandError)
        {
            if (showSpinner) LoadingDialog.close()
            val handler = onError
            if (handler != null) handler.accept(error) else DialogUtil.showError(error)
        }
    }

    /** A post: opened on its detail screen. */
    class PostSelection internal constructor(
        private val postId: Long,
        private var card: PostCard?
    ) : Selection<PostSelection>()
    {
        private var scrollToCommentId: Long = -1
        private var startNewComment: Boolean = false
        private var instanceIndex: String? = null

        /** Scrolls the detail screen to comment [commentId] once its comments are in. */
        fun withScrollToCommentId(commentId: Long): PostSelection = apply { scrollToCommentId = commentId }

        /** Opens the detail screen with the comment composer focused. */
        fun withStartNewComment(): PostSelection = apply { startNewComment = true }

        /** For an event: the instance (occurrence) to show. */
        fun withInstanceIndex(index: Any?): PostSelection = apply { instanceIndex = index?.toString() }

        override fun describe(): String = "post [$postId]"

        override fun go()
        {
            val known = card
            if (known != null)
            {
                open(known)
                return
            }
            if (postId < 0)
            {
                fail(CommandError(message = "No post to open"))
                return
            }
            if (showSpinner) LoadingDialog.showDark()
            NetworkPresenter.getPost(
                null,
                postId,
                true,
                MNConsumer<PostData> { post ->
                    val fetched = PostCard.create(post)
                    card = fetched
                    open(fetched)
                },
                MNConsumer<CommandError> { fail(it) }
            )
        }

        private fun open(postCard: PostCard)
        {
            Timber.d("ContentController: opening ${postCard.postId} (comment $scrollToCommentId, new comment: $startNewComment)")
            PostDetailFragment.create(postCard, scrollToCommentId, startNewComment, instanceIndex).show()
            succeed()
        }
    }

    /** A space (or the network): opened on its own page, or on its about page when [about]. */
    class SpaceSelection internal constructor(private val spaceId: Long, private val about: Boolean = false) : Selection<SpaceSelection>()
    {
        private var forceSkipPlanAboutPage: Boolean = false
        private var bundledProductMode: Boolean = false

        /** Goes straight to the space even when it sells a plan (hosts, or already decided). */
        fun withForceSkipPlanAboutPage(skip: Boolean): SpaceSelection = apply { forceSkipPlanAboutPage = skip }

        /** The space is opened as part of a bundled product. */
        fun withBundledProductMode(bundled: Boolean): SpaceSelection = apply { bundledProductMode = bundled }

        override fun describe(): String = "space [$spaceId]"

        override fun go()
        {
            Timber.d("ContentController: opening $spaceId (skip plan page: $forceSkipPlanAboutPage, bundled: $bundledProductMode)")
            if (about) return FragmentNavigator.showSpaceAbout(spaceId, { succeed() }, MNConsumer { fail(it) })
            MBApplication.navigationBus.send(
                NavigateToSpace(
                    spaceId,
                    showSpinner = showSpinner,
                    onSuccess = { succeed() },
                    onError = MNConsumer { fail(it) }
                ),
                MBApplication.scope
            )
        }
    }

    @JvmStatic
    fun selectPostId(postId: Long): PostSelection = PostSelection(postId, null)

    @JvmStatic
    fun selectCard(card: FeedCard): PostSelection =
        PostSelection(card.feedData.post.getId(), card as? PostCard)

    @JvmStatic
    fun selectTag(tag: Tag): SpaceSelection = SpaceSelection(tag.id)

    @JvmStatic
    fun selectSpaceForAboutPopup(space: Space): SpaceSelection = SpaceSelection(space.id, about = true)

    @JvmStatic
    fun selectSpaceIdForAboutPopup(spaceId: Long): SpaceSelection = SpaceSelection(spaceId, about = true)

    @JvmStatic
    fun selectNetworkInfo(): SpaceSelection = SpaceSelection(Network.current().id, about = true)
}
