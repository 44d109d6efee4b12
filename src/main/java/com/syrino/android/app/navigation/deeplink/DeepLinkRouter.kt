package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.search.screens.SearchFragment
import timber.log.Timber

/**
 * The app's link handlers. [DeepLinkManager] binds every [MNDeepLink] path below into its route
 * tree: a path segment named after one of the fields here matches a value (a number for an id
 * field, any text for a string field) that the handler reads back from its [DeepLinkContext].
 * Each handler sends the navigation command the link asks for and reports the command's outcome
 * to the context.
 */
object DeepLinkRouter {

    const val NETWORK_ID = DeepLinkContext.NETWORK_ID
    const val SPACE_ID = "space_id"
    const val POST_ID = "post_id"
    const val COMMENT_ID = "comment_id"
    const val MEMBER_ID = "member_id"

    /** A feed's content type, e.g. "events" or "posts". */
    const val CONTENT_TYPE = "content_type"

    /** A list of an events page, e.g. "upcoming" or "past". */
    const val LIST_TYPE = "list_type"

    /** Segments whose value is a number. */
    @JvmField
    val ALL_ID_FIELDS = arrayOf(NETWORK_ID, SPACE_ID, POST_ID, COMMENT_ID, MEMBER_ID)

    /** Segments whose value is taken as text. */
    @JvmField
    val ALL_STRING_FIELDS = arrayOf(CONTENT_TYPE, LIST_TYPE)

    /** Text segments a link may leave out at its end. */
    @JvmField
    val ALL_OPTIONAL_FIELDS = arrayOf(CONTENT_TYPE, LIST_TYPE)

    /** The network's main screen. */
    @JvmStatic
    @MNDeepLink(path = NETWORK_ID, canPathSupportWebRedirect = true)
    fun openNetwork(context: DeepLinkContext) {
        send(context, PopToNetworkRoot(context::signalSuccess, errorsOf(context)))
    }

    /** A space of the network. */
    @JvmStatic
    @MNDeepLink(path = "$NETWORK_ID/spaces/$SPACE_ID", canPathSupportWebRedirect = true)
    fun openSpace(context: DeepLinkContext) {
        val spaceId = context.getPathId(SPACE_ID) ?: return context.signalError()
        send(context, NavigateToSpace(
            spaceId,
            referralToken = context.queryField(DeepLinkContext.REFERRAL_TOKEN),
            inviteToken = context.inviteTokenParam.ifBlank { null },
            onSuccess = context::signalSuccess,
            onError = errorsOf(context)
        ))
    }

    /** A space's feed, optionally of one content type. */
    @JvmStatic
    @MNDeepLink(path = "$NETWORK_ID/spaces/$SPACE_ID/feed/$CONTENT_TYPE")
    fun openSpaceFeed(context: DeepLinkContext) {
        val spaceId = context.getPathId(SPACE_ID) ?: return context.signalError()
        send(context, NavigateToFeed(
            spaceId,
            referralToken = context.queryField(DeepLinkContext.REFERRAL_TOKEN),
            inviteToken = context.inviteTokenParam.ifBlank { null },
            contentType = context.getPathString(CONTENT_TYPE),
            onSuccess = context::signalSuccess,
            onError = errorsOf(context)
        ))
    }

    /** A space's events, the upcoming ones unless the link names another list. */
    @JvmStatic
    @MNDeepLink(path = "$NETWORK_ID/spaces/$SPACE_ID/events/$LIST_TYPE")
    fun openSpaceEvents(context: DeepLinkContext) {
        val spaceId = context.getPathId(SPACE_ID) ?: return context.signalError()
        val listType = context.getPathString(LIST_TYPE) ?: "upcoming"
        send(context, NavigateToEvents(spaceId, listType, context::signalSuccess, errorsOf(context)))
    }

    /** A post on its detail screen, scrolled to one of its comments when the link names one. */
    @JvmStatic
    @MNDeepLink(path = "posts/$POST_ID")
    @MNDeepLink(path = "posts/$POST_ID/comments/$COMMENT_ID")
    fun openPost(context: DeepLinkContext) {
        val postId = context.getPathId(POST_ID) ?: return context.signalError()
        ContentController.selectPostId(postId)
            .withScrollToCommentId(context.getPathId(COMMENT_ID) ?: -1L)
            .withSuccessHandler(MNAction { context.signalSuccess() })
            .withErrorHandler(errorsOf(context))
            .go()
    }

    /** A member's profile (a gift notification links to its sender); the profile command reports no outcome. */
    @JvmStatic
    @MNDeepLink(path = "members/$MEMBER_ID")
    fun openMember(context: DeepLinkContext) {
        val memberId = context.getPathId(MEMBER_ID) ?: return context.signalError()
        send(context, NavigateToProfile(memberId))
        context.signalSuccess()
    }

    /** A hashtag's feed: the search for "#tag" in the space the link names. */
    @JvmStatic
    @MNDeepLink(path = "$NETWORK_ID/spaces/$SPACE_ID/hashtags/*")
    fun openHashtag(context: DeepLinkContext) {
        val spaceId = context.getPathId(SPACE_ID) ?: return context.signalError()
        val tag = context.wildcardCapture.firstOrNull() ?: return context.signalError()
        SearchFragment.create(spaceId, "#$tag").show()
        context.signalSuccess()
    }

    private fun errorsOf(context: DeepLinkContext) = MNConsumer<com.syrino.android.app.network.CommandError> { context.signalError(it) }

    private fun send(context: DeepLinkContext, command: NavigationCommand) {
        Timber.d("Deep link %s -> %s", context.originalUri, command.javaClass.simpleName)
        MBApplication.navigationBus.send(command, MBApplication.scope)
    }
}
