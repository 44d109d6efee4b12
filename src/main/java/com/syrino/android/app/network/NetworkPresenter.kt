package com.syrino.android.app.network

import android.os.Build
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import app.dispatch6.ActionConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.NotifyAllData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.LocationListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.FlexSpaceCollectionData
import com.syrino.android.data.models.User
import com.syrino.android.app.network.body.AiInteractionRatingBody
import com.syrino.android.app.network.body.HashtagRequestBody
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.ai.constants.AiSentiment
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatCompletionData
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.Locale
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.TechDebt
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import timber.log.Timber

/**
 * The app's calls to its server. Each member sends one request through [CommandExecutor] and
 * hands the parsed answer to `onSuccess`, or a [CommandError] to `onError`, on the main thread;
 * nothing is delivered once the [SubscriptionHandler] passed in is destroyed.
 */
object NetworkPresenter {

    private val service: CommandService
        get() = CommandExecutor.commandService

    private fun <T> fetch(
        handler: SubscriptionHandler?,
        name: String,
        onSuccess: MNConsumer<in T>?,
        onError: MNConsumer<in CommandError>?,
        call: CommandService.() -> Call<T>,
    ) {
        @Suppress("UNCHECKED_CAST")
        CommandExecutor.execute(handler, Command(name) { service.call() },
            onSuccess as MNConsumer<T>?, onError as MNConsumer<CommandError>?)
    }

    private fun perform(
        handler: SubscriptionHandler?,
        name: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
        call: CommandService.() -> Call<*>,
    ) {
        @Suppress("UNCHECKED_CAST")
        CommandExecutor.executeAction(handler, Command(name) { service.call() }, onSuccess,
            onError as MNConsumer<CommandError>?)
    }

    // Configuration and session

    /** Query parameters of the configuration request: which app asks, on what device. */
    @JvmStatic
    fun configurationParams(): Map<String, String> = linkedMapOf(
        "platform" to "android",
        "os_version" to Build.VERSION.RELEASE.orEmpty(),
        "device_model" to Build.MODEL.orEmpty(),
        "locale" to Locale.getDefault().toLanguageTag(),
    )

    /** The flex space collections of network [networkId], in the order its drawer shows them. */
    @JvmStatic
    fun getFlexSpaceCollections(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in List<FlexSpaceCollectionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Flex Space Collections of Network $networkId",
        onSuccess?.let { MNConsumer<ListData<FlexSpaceCollectionData>> { data -> it.accept(data.items) } }, onError) { getFlexSpaceCollections(networkId) }

    /** The activity indicators of each of the member's spaces in network [networkId] (unread chat messages, newest and last seen feed cards). */
    @JvmStatic
    fun getSpaceIndicators(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNConsumer<in ListData<com.syrino.android.features.indicators.data.IndicatorData>>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Space Indicators of Network $networkId", onSuccess, onError) { getSpaceIndicators(networkId) }

    /** Saves [changes] (JSON field names to new values) to the signed-in user; [onSuccess] gets the saved user. */
    @JvmStatic
    fun saveUser(
        handler: SubscriptionHandler?,
        changes: Map<String, Any?>,
        onSuccess: MNConsumer<in UserData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Save User", onSuccess, onError) { saveUser(HashMap(changes)) }

    /** The signed-in user's personal links. */
    @JvmStatic
    fun getPersonalLinks(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<EmbeddedLinkData>>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Personal Links", onSuccess, onError) { getPersonalLinks() }

    /** How many notify-all posts the user may still send in space [spaceId]. */
    @JvmStatic
    fun getNotifyAllCount(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in NotifyAllData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Notify All Count $spaceId", onSuccess, onError) { getNotifyAllCount(spaceId) }

    /** Hides prompt [promptId] for the user, for good when [forever]. */
    @JvmStatic
    fun dismissPrompt(handler: SubscriptionHandler?, promptId: String, forever: Boolean, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Dismiss Prompt $promptId", onSuccess, onError) { dismissPrompt(promptId, forever) }

    /** The user of [userToken] on network [networkId]. */
    @JvmStatic
    fun getCurrentUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String?,
        onSuccess: MNConsumer<in User>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Current User on Network $networkId", onSuccess?.let { MNConsumer<UserData> { data -> it.accept(User(data)) } },
        onError) { getCurrentUser(networkId, CommandExecutor.bearer(userToken)) }

    /** Network [networkId] as user [userToken] sees it. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String?,
        onSuccess: MNConsumer<in Network>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Network $networkId", onSuccess?.let { MNConsumer<NetworkData> { data -> it.accept(Network.from(data)) } },
        onError) { getNetwork(networkId, CommandExecutor.bearer(userToken).orEmpty()) }

    /** Network [networkId] as the session's user sees it, or as anyone does unless [authenticated]. */
    @JvmStatic
    fun getNetwork(
        handler: SubscriptionHandler?,
        networkId: Long,
        authenticated: Boolean,
        onSuccess: MNConsumer<in Network>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Network $networkId", onSuccess?.let { MNConsumer<NetworkData> { data -> it.accept(Network.from(data)) } },
        onError) { getNetwork(networkId, if (authenticated) null else "") }

    /** One page of the networks whose name matches [searchTerm] (all when blank). */
    @JvmStatic
    fun getNetworks(
        handler: SubscriptionHandler?,
        searchTerm: String?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<NetworkData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Networks", onSuccess, onError) { getNetworks(searchTerm?.takeIf { it.isNotBlank() }, page, perPage) }

    /** Exchanges the credentials of [body] for a user token on network [networkId]. */
    @JvmStatic
    fun userAccessToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        body: UserAccessTokenBody,
        onSuccess: MNConsumer<in UserTokenData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get User Access Token on Network $networkId", onSuccess, onError) { userAccessToken(networkId, body) }

    /** Signs a new user up on network [networkId]; answers the new user's token. */
    @JvmStatic
    fun registerNewUser(
        handler: SubscriptionHandler?,
        networkId: Long,
        body: UserBody,
        onSuccess: MNConsumer<in UserTokenData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Register New User on Network $networkId", onSuccess, onError) { registerNewUser(networkId, body) }

    /** Creates the network that [body] names, with its user as the host. */
    @JvmStatic
    fun createNetwork(
        handler: SubscriptionHandler?,
        body: UserBody,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Create Network", onSuccess, onError) { createNetwork(body) }

    /** Flex space [spaceId] as the session's user sees it. */
    @JvmStatic
    fun getFlexSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in FlexSpaceData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Flex Space $spaceId", onSuccess, onError) { getFlexSpace(spaceId) }

    /** Ends the session of [userToken] on network [networkId]. */
    @JvmStatic
    fun signOut(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String?,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Sign Out of Network $networkId", onSuccess, onError) {
        signOut(networkId, CommandExecutor.bearer(userToken))
    }

    /** Checks with the server that [muat] (a one-time user access token) is valid for [networkId]. */
    @JvmStatic
    fun resolveMuat(
        handler: SubscriptionHandler?,
        networkId: Long,
        muat: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Resolve MUAT for Network $networkId", onSuccess, onError) {
        resolveMuat(networkId, CommandExecutor.bearer(muat))
    }

    @JvmStatic
    fun deleteNetworkMembership(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Delete Network Membership", onSuccess, onError) { deleteNetworkMembership() }

    @JvmStatic
    fun restoreNetworkMembership(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Restore Network Membership", onSuccess, onError) { restoreNetworkMembership() }

    @JvmStatic
    fun synchronizeSSOUser(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Synchronize SSO User", onSuccess, onError) { synchronizeSSOUser() }

    /** Deletes the signed-in user's account on network [networkId]. */
    @JvmStatic
    fun deleteAccount(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Delete Account on Network $networkId", onSuccess, onError) { deleteAccount(networkId) }

    @JvmStatic
    fun sendEventLog(handler: SubscriptionHandler?, body: EventLogBody, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Send Event Log", onSuccess, onError) { sendEventLog(body) }

    /**
     * Registers the authenticator app of [secret] for the user of [userToken], confirmed by a
     * [code] the app shows.
     */
    @JvmStatic
    fun setupMFAAuthenticator(
        handler: SubscriptionHandler?,
        networkId: Long,
        userToken: String?,
        secret: String,
        code: String,
        onSuccess: MNConsumer<in Unit>?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Set Up MFA Authenticator", onSuccess?.let { MNAction { it.accept(Unit) } }, onError) {
        setupMFAAuthenticator(networkId, CommandExecutor.bearer(userToken), secret, code)
    }

    /** Checks an authenticator [code] for the user of [userToken] on network [networkId]. */
    @JvmStatic
    fun verifyMFAAuthenticator(
        handler: SubscriptionHandler?,
        userToken: String?,
        networkId: Long,
        code: String,
        onSuccess: MNConsumer<in Unit>?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Verify MFA Authenticator", onSuccess?.let { MNAction { it.accept(Unit) } }, onError) {
        verifyMFAAuthenticator(networkId, CommandExecutor.bearer(userToken), code)
    }

    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in ReferralLinkData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Referral Link", onSuccess, onError) { getReferralLink(networkId) }

    /** The referral link as plain text; [onError] gets the failure as a Throwable. */
    @JvmStatic
    fun getReferralLink(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: (String) -> Unit,
        onError: (Throwable?) -> Unit,
    ) = getReferralLink(handler, networkId,
        MNConsumer<ReferralLinkData> { onSuccess(it.referralLink) },
        MNConsumer<CommandError> { onError(it) })

    /** Reads the invite that [inviteToken] stands for on network [networkId]. */
    @JvmStatic
    fun getInviteToken(
        handler: SubscriptionHandler?,
        networkId: Long,
        inviteToken: String,
        onSuccess: MNConsumer<in InviteData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Invite Token", onSuccess, onError) { getInviteToken(networkId, inviteToken) }

    /** Asks the server for the preview (title, image, ...) of [url], used as [context]. */
    @JvmStatic
    fun resolveEmbeddedLink(
        handler: SubscriptionHandler?,
        url: String,
        context: String,
        onSuccess: MNConsumer<in EmbeddedLinkData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Resolve Embedded Link", onSuccess, onError) { resolveEmbeddedLink(url, context) }

    // Posts and comments

    /** Post [postId]; [detailed] asks for its full content rather than the feed's summary. */
    @JvmStatic
    fun getPost(
        handler: SubscriptionHandler?,
        postId: Long,
        detailed: Boolean,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Post $postId", onSuccess, onError) { getPost(postId, detailed) }

    /**
     * Adds the current user's [emoji] reaction to post [postId]; [onSuccess] gets the post with
     * its reactions as they are now.
     */
    @JvmStatic
    fun updatePostReaction(
        handler: SubscriptionHandler?,
        postId: Long,
        emoji: String,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Update Post Reaction", onSuccess, onError) { updatePostReaction(postId, emoji) }

    /**
     * Removes the current user's [emoji] reaction from post [postId]; [onSuccess] gets the post
     * with its reactions as they are now.
     */
    @JvmStatic
    fun deletePostReaction(
        handler: SubscriptionHandler?,
        postId: Long,
        emoji: String,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Delete Post Reaction", onSuccess, onError) { deletePostReaction(postId, emoji) }

    /** Takes post [postId] back to the author's drafts; [onSuccess] gets the post as it is now. */
    @JvmStatic
    fun updatePostToDraft(
        handler: SubscriptionHandler?,
        postId: Long,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Move Post $postId to Drafts", onSuccess, onError) { updatePostToDraft(postId) }

    /** One page of the current user's reactions to posts. */
    @JvmStatic
    fun getCurrentUserPostReactions(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<CurrentUserEmojiReactionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Current User Post Reactions", onSuccess, onError) { getCurrentUserPostReactions(page, perPage) }

    /** One page of the current user's reactions to the comments of post [postId]. */
    @JvmStatic
    fun getCurrentUserCommentReactions(
        handler: SubscriptionHandler?,
        postId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<CurrentUserEmojiReactionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Current User Comment Reactions", onSuccess, onError) {
        getCurrentUserCommentReactions(postId, page, perPage)
    }

    /** One page of the current user's reactions to the messages of conversation [conversationId]. */
    @JvmStatic
    fun getCurrentUserMessageReactions(
        handler: SubscriptionHandler?,
        conversationId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<CurrentUserEmojiReactionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Current User Message Reactions", onSuccess, onError) {
        getCurrentUserMessageReactions(conversationId, page, perPage)
    }

    @JvmStatic
    fun deletePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Delete Post $postId", onSuccess, onError) { deletePost(postId) }

    /** The spaces post [postId] can be moved to whose name holds [query], page [page]. */
    @JvmStatic
    fun getPostMoveTargets(
        handler: SubscriptionHandler?,
        postId: Long,
        query: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<TagData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Move Targets of Post $postId", onSuccess, onError) { getPostMoveTargets(postId, query, page, perPage) }

    /** Moves post [postId] to space [spaceId]. */
    @JvmStatic
    fun movePost(handler: SubscriptionHandler?, postId: Long, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Move Post $postId to Space $spaceId", onSuccess, onError) { movePost(postId, spaceId) }

    /** The posts before and after [postId] in its series (a course's lessons). */
    @JvmStatic
    fun getMorePosts(handler: SubscriptionHandler?, postId: Long, onSuccess: MNConsumer<in MorePostsData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get More Posts of $postId", onSuccess, onError) { getMorePosts(postId) }

    @JvmStatic
    fun savePost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Save Post $postId", ActionConsumer(17, onSuccess ?: MNAction {}), onError) { savePost(postId) }

    @JvmStatic
    fun removeSavedPost(handler: SubscriptionHandler?, postId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Remove Saved Post $postId", ActionConsumer(17, onSuccess ?: MNAction {}), onError) { removeSavedPost(postId) }

    /**
     * One page of the comments of post [postId]; with a [parentCommentId] above 0, the replies to
     * that comment. [afterCursor]/[beforeCursor] page from an earlier page's ends.
     */
    @JvmStatic
    fun getComments(
        handler: SubscriptionHandler?,
        postId: Long,
        parentCommentId: Long,
        afterCursor: String?,
        beforeCursor: String?,
        oldestFirst: Boolean,
        onSuccess: MNConsumer<in ListData<CommentData>>?,
        onError: MNConsumer<in CommandError>?,
    ) {
        val query = LinkedHashMap<String, String>()
        if (parentCommentId > 0) query["reply_to_id"] = parentCommentId.toString()
        afterCursor?.takeIf { it.isNotBlank() }?.let { query["after"] = it }
        beforeCursor?.takeIf { it.isNotBlank() }?.let { query["before"] = it }
        query["order"] = if (oldestFirst) "asc" else "desc"
        fetch(handler, "Get Comments of Post $postId", onSuccess, onError) { getComments(postId, query) }
    }

    @JvmStatic
    fun deleteComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Delete Comment $commentId", onSuccess, onError) { deleteComment(postId, commentId) }

    /** Adds the current user's [emojiCode] reaction to a comment. */
    @JvmStatic
    fun updateCommentReaction(
        handler: SubscriptionHandler?,
        spaceId: Long,
        postId: Long,
        commentId: Long,
        emojiCode: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Update Comment Reaction", onSuccess, onError) {
        updateCommentReaction(spaceId, postId, commentId, emojiCode)
    }

    /** Removes the current user's [emojiId] reaction from a comment. */
    @JvmStatic
    fun deleteCommentReaction(
        handler: SubscriptionHandler?,
        spaceId: Long,
        postId: Long,
        commentId: Long,
        emojiId: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Delete Comment Reaction", onSuccess, onError) {
        deleteCommentReaction(spaceId, postId, commentId, emojiId)
    }

    /**
     * One page of the places of network [networkId] whose name contains [query] (members'
     * and events' locations), for a location picker.
     */
    @JvmStatic
    fun getLocationSuggestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        page: Int,
        perPage: Int,
        query: String,
        onSuccess: MNConsumer<in LocationListData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Location Suggestions on Network $networkId", onSuccess, onError) {
        getLocationSuggestions(networkId, page, perPage, query.trim())
    }

    /** One page of who reacted to post [postId], only with [emoji] when given. */
    @JvmStatic
    fun getPostUsersReactionsWithEmoji(
        handler: SubscriptionHandler?,
        spaceId: Long,
        postId: Long,
        emoji: String?,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<UsersReactionsData>) -> Any?,
        onError: (CommandError) -> Any?,
    ) = fetch(handler, "Get Users Reacting to Post $postId", MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
        MNConsumer<CommandError> { onError(it) }) { getPostUsersReactionsWithEmoji(spaceId, postId, emoji, page, perPage) }

    /** One page of who reacted to comment [commentId], only with [emoji] when given. */
    @JvmStatic
    fun getCommentUsersReactionsWithEmoji(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        emoji: String?,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<UsersReactionsData>) -> Any?,
        onError: (CommandError) -> Any?,
    ) = fetch(handler, "Get Users Reacting to Comment $commentId", MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
        MNConsumer<CommandError> { onError(it) }) { getCommentUsersReactionsWithEmoji(postId, commentId, emoji, page, perPage) }

    /** One page of who reacted to chat message [messageId], only with [emoji] when given. */
    @JvmStatic
    fun getUsersReactionsWithEmoji(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        emoji: String?,
        page: Int,
        perPage: Int,
        onSuccess: (ListData<UsersReactionsData>) -> Any?,
        onError: (CommandError) -> Any?,
    ) = fetch(handler, "Get Users Reacting to Message $messageId", MNConsumer<ListData<UsersReactionsData>> { onSuccess(it) },
        MNConsumer<CommandError> { onError(it) }) { getUsersReactionsWithEmoji(conversationId, messageId, emoji, page, perPage) }

    /** The AI's free-text answer to [userPrompt] under [systemPrompt], at most [maxTokens] long (null: the server's limit). */
    @JvmStatic
    fun aiChatCompletion(
        handler: SubscriptionHandler?,
        systemPrompt: String,
        userPrompt: String,
        maxTokens: Int?,
        onSuccess: MNConsumer<in AiChatCompletionData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "AI Chat Completion", onSuccess, onError) {
        aiChatCompletion(mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt, "max_tokens" to maxTokens))
    }

    /** The AI's answer to [userPrompt] under [systemPrompt] as a list of [itemCount] items. */
    @JvmStatic
    fun aiChatCompletionItems(
        handler: SubscriptionHandler?,
        systemPrompt: String,
        userPrompt: String,
        itemCount: Int,
        maxTokens: Int?,
        onSuccess: MNConsumer<in AiChatArrayData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "AI Chat Completion Items", onSuccess, onError) {
        aiChatCompletionItems(mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt, "item_count" to itemCount, "max_tokens" to maxTokens))
    }

    /** The AI's yes or no to [userPrompt] under [systemPrompt]. */
    @JvmStatic
    fun aiChatCompletionYesNo(
        handler: SubscriptionHandler?,
        systemPrompt: String,
        userPrompt: String,
        onSuccess: MNConsumer<in AiChatBooleanData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "AI Chat Completion Yes/No", onSuccess, onError) {
        aiChatCompletionYesNo(mapOf("system_prompt" to systemPrompt, "user_prompt" to userPrompt))
    }

    /** Rates AI interaction [interactionId], whose answer was used for [targetType] [targetId]. */
    @JvmStatic
    fun rateAiInteraction(
        handler: SubscriptionHandler?,
        interactionId: Long,
        sentiment: AiSentiment,
        targetType: TargetableType,
        targetId: Long,
        onSuccess: MNConsumer<in Unit>?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Rate AI Interaction $interactionId", onSuccess?.let { MNAction { it.accept(Unit) } }, onError) {
        rateAiInteraction(interactionId, AiInteractionRatingBody(sentiment, targetType, targetId))
    }

    // Hashtags

    /** The hashtags of space [spaceId] that start with [searchTerm], for the [targetField] of a [targetEntityType]. */
    @JvmStatic
    fun getHashtags(
        handler: SubscriptionHandler?,
        searchTerm: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<in MutableList<HashtagData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Hashtags", onSuccess?.let { MNConsumer<ListData<HashtagData>> { data -> it.accept(data.items) } },
        onError) { getHashtags(spaceId, searchTerm, targetEntityType.value, targetField.value) }

    /** As [getHashtags], with the whole [text] being written so the server can suggest from it. */
    @JvmStatic
    fun requestHashtags(
        handler: SubscriptionHandler?,
        searchTerm: String,
        text: String,
        spaceId: Long,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<in MutableList<HashtagData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Request Hashtags", onSuccess?.let { MNConsumer<ListData<HashtagData>> { data -> it.accept(data.items) } },
        onError) { requestHashtags(HashtagRequestBody(searchTerm, text, spaceId, targetEntityType.value, targetField.value)) }

    /** One page ([query] from a paginator) of the hashtags highlighted in space [spaceId]. */
    @JvmStatic
    fun getHighlightedHashtags(
        handler: SubscriptionHandler?,
        spaceId: Long,
        query: Map<String, String>,
        onSuccess: MNConsumer<in MutableList<HighlightedHashtagData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Highlighted Hashtags", onSuccess?.let { MNConsumer<ListData<HighlightedHashtagData>> { data -> it.accept(data.items) } },
        onError) { getHighlightedHashtags(spaceId, query) }

    // Members

    @JvmStatic
    fun getMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<in MemberData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Member $memberId", onSuccess, onError) { getMember(memberId) }

    @JvmStatic
    fun getSimilarMembers(
        handler: SubscriptionHandler? = null,
        memberId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Similar Members", onSuccess, onError) { getSimilarMembers(memberId, page, perPage) }

    @JvmStatic
    fun followUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Follow User $memberId", onSuccess, onError) { followUser(memberId) }

    @JvmStatic
    fun unFollowUser(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Unfollow User $memberId", onSuccess, onError) { unFollowUser(memberId) }

    /** Blocks member [memberId] for the current user. */
    @JvmStatic
    fun blacklistMember(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Blacklist Member $memberId", onSuccess, onError) { blacklistMember(memberId) }

    /** Reports member [memberId]: [reason] is a reason key or null, [postId] and [feedContext] where they were seen. */
    @JvmStatic
    fun reportMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        reason: String?,
        postId: Long?,
        feedContext: String?,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Report Member $memberId", onSuccess, onError) {
        reportMember(memberId, mapOf("reason" to reason, "post_id" to postId, "feed_context" to feedContext))
    }

    /** Hides post [postId] by [type], or shows it again unless [blacklist]. */
    @JvmStatic
    fun blacklistPost(
        handler: SubscriptionHandler?,
        postId: Long,
        type: String,
        blacklist: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "${if (blacklist) "Blacklist" else "Unblacklist"} Post $postId ($type)", onSuccess, onError) {
        if (blacklist) blacklistPost(postId, type) else unBlacklistPost(postId, type)
    }

    /** Mutes (or unmutes) the chat of space [spaceId] for the user. */
    @JvmStatic
    fun updateSpaceChatMute(handler: SubscriptionHandler?, spaceId: Long, muted: Boolean, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "${if (muted) "Mute" else "Unmute"} Chat of Space $spaceId", onSuccess, onError) { updateSpaceChatMute(spaceId, muted) }

    /** Unblocks member [memberId]; [onSuccess] gets the members still blocked. */
    @JvmStatic
    fun unBlacklistMember(
        handler: SubscriptionHandler?,
        memberId: Long,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Unblacklist Member $memberId", onSuccess, onError) { unBlacklistMember(memberId) }

    @JvmStatic
    fun sendGift(
        handler: SubscriptionHandler?,
        receiverId: Long,
        giftId: Long,
        contextValue: String?,
        contextId: Long?,
        message: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Send Gift $giftId to $receiverId", onSuccess, onError) {
        sendGift(receiverId, giftId, contextValue, contextId, message)
    }

    /**
     * One page of the members of space [spaceId] that match [options]; [segmentId] narrows it to
     * one segment, [cursor] starts it after an earlier page.
     */
    @JvmStatic
    fun getSpaceAllMembers(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        options: MemberQueryOptions,
        segmentId: Long?,
        cursor: String?,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) {
        val query = LinkedHashMap(options.toQueryMap())
        segmentId?.let { query["segment_id"] = it.toString() }
        cursor?.takeIf { it.isNotBlank() }?.let { query["after"] = it }
        fetch(handler, "Get Members of Space $spaceId", onSuccess, onError) { getSpaceAllMembers(spaceId, page, perPage, query) }
    }

    /** Members grouped by their answer to custom field [customFieldId]. */
    @JvmStatic
    fun getSpaceMembersBySegment(
        handler: SubscriptionHandler?,
        customFieldId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Members by Segment", onSuccess, onError) { getSpaceMembersBySegment(customFieldId, page, perPage) }

    @JvmStatic
    fun getSpaceMembersNearYou(
        handler: SubscriptionHandler?,
        spaceId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Members Near You", onSuccess, onError) { getSpaceMembersNearYou(spaceId, page, perPage) }

    /** One page of segments generated for space [spaceId], each with a first page of its members. */
    @JvmStatic
    fun getGeneratedSegments(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        spaceId: Long,
        membersPage: Int,
        membersPerPage: Int,
        onSuccess: MNConsumer<in ListData<GeneratedSegmentData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Generated Segments", onSuccess, onError) {
        getGeneratedSegments(spaceId, page, perPage, membersPage, membersPerPage)
    }

    /** Registers this device's push [token] with the server for the signed-in user. */
    @JvmStatic
    fun updateDeviceToken(
        handler: SubscriptionHandler?,
        token: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Update Device Token", onSuccess, onError) { updateDeviceToken(token, "android") }

    @JvmStatic
    fun getNotifications(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in ListData<NotificationData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Notifications", onSuccess, onError) { getNotifications(networkId) }

    @JvmStatic
    fun markNotificationRead(
        handler: SubscriptionHandler?,
        notificationId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Mark Notification $notificationId Read", onSuccess, onError) { markNotificationRead(notificationId) }

    @JvmStatic
    fun markAllNotificationsRead(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Mark All Notifications Read", onSuccess, onError) { markAllNotificationsRead(networkId) }

    // Conversations

    @JvmStatic
    fun getConversations(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in ListData<ConversationData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Conversations", onSuccess, onError) { getConversations(networkId) }

    @JvmStatic
    fun getConversation(
        handler: SubscriptionHandler?,
        conversationId: Long,
        onSuccess: MNConsumer<in ConversationData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Conversation $conversationId", onSuccess, onError) { getConversation(conversationId) }

    /** Starts the user's private conversation with members [userIds] on network [networkId]; [onSuccess] gets it. */
    @JvmStatic
    fun createConversation(
        handler: SubscriptionHandler?,
        networkId: Long,
        userIds: List<Long>,
        onSuccess: MNConsumer<in ConversationData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Conversation with $userIds", onSuccess, onError) { createConversation(networkId, userIds.joinToString(",")) }

    // Spaces

    @JvmStatic
    fun updateSpaceNotificationSetting(
        handler: SubscriptionHandler?,
        spaceId: Long,
        enabled: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Update Notification Setting of Space $spaceId", onSuccess, onError) {
        updateSpaceNotificationSetting(spaceId, enabled)
    }

    /** Joins space (or network) [spaceId]; [onSuccess] gets the current user as a member of it. */
    @JvmStatic
    fun joinFlexSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in UserData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Join Space $spaceId", onSuccess, onError) { joinFlexSpace(spaceId) }

    /** Asks the hosts of space [spaceId] to let the current user in. */
    @JvmStatic
    fun requestInviteForSpace(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in Unit>?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Request Invite for Space $spaceId", onSuccess?.let { MNAction { it.accept(Unit) } }, onError) {
        requestInviteForSpace(spaceId)
    }

    @JvmStatic
    fun updateSpaceTableOfContentsSeen(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Mark Table of Contents Seen", onSuccess, onError) { updateSpaceTableOfContentsSeen(spaceId) }

    // Events

    /**
     * One page of the event occurrences of space [spaceId] that match [filter] (e.g. "upcoming"),
     * after the occurrence at [afterIndex] (none: from the first).
     */
    @JvmStatic
    fun getSpaceEventInstances(
        handler: SubscriptionHandler?,
        spaceId: Long,
        filter: String,
        afterIndex: Int?,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<EventInstanceData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Event Instances of Space $spaceId", onSuccess, onError) {
        getSpaceEventInstances(spaceId, filter, afterIndex, perPage)
    }

    /** Event [eventId] with its occurrence [instanceIndex] as the current one. */
    @JvmStatic
    fun getEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String,
        onSuccess: MNConsumer<in EventData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Event $eventId Instance $instanceIndex", onSuccess, onError) { getEventInstance(eventId, instanceIndex) }

    /** Deletes the one occurrence [instanceIndex] of event [eventId]. */
    @JvmStatic
    fun deleteEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Delete Event $eventId Instance $instanceIndex", onSuccess, onError) { deleteEventInstance(eventId, instanceIndex) }

    /** Event [eventId] with the occurrence after [currentIndex] as the current one. */
    @JvmStatic
    fun getNextEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        currentIndex: Int,
        onSuccess: MNConsumer<in EventData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Next Instance of Event $eventId", onSuccess, onError) {
        getAdjacentEventInstance(eventId, currentIndex, "next")
    }

    /** Event [eventId] with the occurrence before [currentIndex] as the current one. */
    @JvmStatic
    fun getPreviousEventInstance(
        handler: SubscriptionHandler?,
        eventId: Long,
        currentIndex: Int,
        onSuccess: MNConsumer<in EventData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Previous Instance of Event $eventId", onSuccess, onError) {
        getAdjacentEventInstance(eventId, currentIndex, "previous")
    }

    /**
     * One page of the events that member [userId] of network [networkId] goes to, each with its
     * next occurrence, after the one at [afterCursor] (none: from the first).
     */
    @JvmStatic
    fun getMemberEventInstances(
        handler: SubscriptionHandler?,
        networkId: Long,
        userId: Long,
        afterCursor: String?,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<EventInstanceData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Event Instances of Member $userId", onSuccess, onError) {
        getMemberEventInstances(networkId, userId, afterCursor?.takeIf { it.isNotBlank() }, perPage)
    }

    /** Answers occurrence [instanceIndex] of event [eventId] with [response]; [allInstances] answers the later ones too. */
    @JvmStatic
    fun rsvpToEvent(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: Int,
        response: RsvpResponse,
        allInstances: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "RSVP ${response.value} to Event $eventId", onSuccess, onError) {
        rsvpToEvent(eventId, instanceIndex, response.value, allInstances)
    }

    /** One page of the members who answered [response] to occurrence [instanceIndex] of event [eventId]. */
    @JvmStatic
    fun getEventMembersByRSVP(
        handler: SubscriptionHandler?,
        eventId: Long,
        response: RsvpResponse,
        page: Int,
        perPage: Int,
        instanceIndex: Int,
        onSuccess: MNConsumer<in SimpleIndexablePageableModel<Any>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get ${response.value} RSVPs of Event $eventId",
        onSuccess?.let { MNConsumer<ListData<MemberData>> { data -> it.accept(SimpleIndexablePageableModel<Any>(data.items)) } },
        onError) { getEventMembersByRSVP(eventId, instanceIndex, response.value, page, perPage) }

    @JvmStatic
    fun getEventExportData(
        handler: SubscriptionHandler?,
        eventId: Long,
        onSuccess: MNConsumer<in EventExportData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Event Export Data", onSuccess, onError) { getEventExportData(eventId) }

    @JvmStatic
    fun getEventPassData(
        handler: SubscriptionHandler?,
        eventId: Long,
        instanceIndex: Int,
        onSuccess: MNConsumer<in EventPassData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Event Pass", onSuccess, onError) { getEventPassData(eventId, instanceIndex) }

    /** A fresh (signed) url for the video host's asset [assetId]. */
    @JvmStatic
    fun getRestrictedAccessVideo(
        handler: SubscriptionHandler?,
        assetId: Long,
        onSuccess: MNConsumer<in RestrictedAccessVideoData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Restricted Access Video", onSuccess, onError) { getRestrictedAccessVideo(assetId) }

    // Payments

    @JvmStatic
    fun getCustomerData(handler: SubscriptionHandler?, onSuccess: MNConsumer<in CustomerData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Customer Data", onSuccess, onError) { getCustomerData() }

    @JvmStatic
    fun fetchRequestAccessQuestions(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<RequestAccessQuestionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Fetch Request Access Questions", onSuccess, onError) { fetchRequestAccessQuestions() }

    /** The bundles of network [options].networkId that match [options] (group, gate types, exclusions). */
    @JvmStatic
    fun getBundles(
        fragment: SubscriptionHandler?,
        options: BundleQueryOptions,
        onResponse: MNConsumer<in ListData<BundleData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(fragment, "Get Bundles of Network ${options.networkId}", onResponse, onError) {
        getBundles(options.networkId, options.groupTypeValue?.joinToString(","),
            options.supportedGateTypesValue?.joinToString(","), options.excludedBundleIdsValue?.joinToString(","))
    }

    /** The bundles giving access to the spaces in [options], by the query used before privacy breakdown. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun legacyGetBundles(
        fragment: SubscriptionHandler?,
        options: BundleQueryOptions,
        onResponse: MNConsumer<in ListData<BundleData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(fragment, "Get Bundles of Spaces", onResponse, onError) {
        legacyGetBundles(options.spaceIdsValue?.joinToString(","), options.spaceTypesValue?.joinToString(","),
            options.bundleTypeValue?.joinToString(","), options.supportedGateTypesValue?.joinToString(","))
    }

    /** One page of what bundle [bundleId] gives access to. */
    /** Bundle [bundleId] with its plans and products, as the current user may buy it. */
    @JvmStatic
    fun getBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<in BundleData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Bundle $bundleId", onSuccess, onError) { getBundle(bundleId) }

    /** Bundle [bundleId] of network [networkId] (e.g. before the user has joined it). */
    fun getBundle(
        handler: SubscriptionHandler?,
        networkId: Long,
        bundleId: Long,
        onSuccess: (BundleData) -> Unit,
        onError: (CommandError) -> Unit,
    ) = fetch(handler, "Get Bundle $bundleId of Network $networkId", MNConsumer<BundleData> { onSuccess(it) },
        MNConsumer<CommandError> { onError(it) }) { getNetworkBundle(networkId, bundleId) }

    @JvmStatic
    fun getBundleProducts(
        handler: SubscriptionHandler?,
        bundleId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<SearchResultData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Products of Bundle $bundleId", onSuccess, onError) { getBundleProducts(bundleId, page, perPage) }

    /**
     * Buys bundle [bundleId] on plan [planId]; [bundleToken] is the invite token of a hidden
     * bundle, [walletAddress] the wallet of a token-gated one. [onSuccess] gets the purchase.
     */
    @JvmStatic
    fun buyBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        bundleToken: String?,
        couponCode: String?,
        walletAddress: String?,
        onSuccess: MNConsumer<in SubscriptionData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Buy Bundle $bundleId", onSuccess, onError) {
        buyBundle(bundleId, planId, bundleToken?.takeIf { it.isNotBlank() }, couponCode?.takeIf { it.isNotBlank() },
            walletAddress?.takeIf { it.isNotBlank() })
    }

    /** Moves the current user's purchase of bundle [bundleId] to plan [planId]. */
    @JvmStatic
    fun changeBundlePlan(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Change Plan of Bundle $bundleId", onSuccess, onError) { changeBundlePlan(bundleId, planId) }

    /** The current user's purchase of bundle [bundleId]. */
    @JvmStatic
    fun getPurchasedBundle(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<in SubscriptionData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchased Bundle $bundleId", onSuccess, onError) { getPurchasedBundle(bundleId) }

    /** The current user's active subscriptions (one page). */
    @JvmStatic
    fun getSubscriptions(
        handler: SubscriptionHandler?,
        page: Int,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (subscriptions)", onSuccess, onError) { getPurchases("subscriptions", page) }

    /** The current user's one-time purchases. */
    @JvmStatic
    fun getPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (one_time)", onSuccess, onError) { getPurchases("one_time", null) }

    /** The current user's free bundles. */
    @JvmStatic
    fun getFree(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (free)", onSuccess, onError) { getPurchases("free", null) }

    /** The current user's token-gated bundles. */
    @JvmStatic
    fun getTokenGated(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (token_gated)", onSuccess, onError) { getPurchases("token_gated", null) }

    /** The current user's purchases made outside the app's stores. */
    @JvmStatic
    fun getOtherPurchases(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (other)", onSuccess, onError) { getPurchases("other", null) }

    /** The current user's purchases not paid yet. */
    @JvmStatic
    fun getPendingBundles(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (pending_bundles)", onSuccess, onError) { getPurchases("pending_bundles", null) }

    /** The current user's subscriptions imported from another platform and not finalized (one page). */
    @JvmStatic
    fun getImportedSubscriptions(
        handler: SubscriptionHandler?,
        page: Int,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (imported_subscriptions)", onSuccess, onError) { getPurchases("imported_subscriptions", page) }

    /** The current user's purchases paid in installments. */
    @JvmStatic
    fun getInstallments(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (installments)", onSuccess, onError) { getPurchases("installments", null) }

    /** The current user's charges to come. */
    @JvmStatic
    fun getUpcomingCharges(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in ListData<SettingsPurchase>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Purchases (upcoming_charges)", onSuccess, onError) { getPurchases("upcoming_charges", null) }

    /** Mails the current user a code that confirms the import of their subscriptions. */
    @JvmStatic
    fun sendImportedSubscriptionsVerificationEmail(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in EmailValidationData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Send Imported Subscriptions Verification Email", onSuccess, onError) {
        sendImportedSubscriptionsVerificationEmail()
    }

    /** The current user's answers to the profile questions of bundle [bundleId]. */
    @JvmStatic
    fun fetchProfileQuestionAnswers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<in RequestAccessAnswerListData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Fetch Profile Question Answers", onSuccess, onError) { fetchProfileQuestionAnswers(bundleId) }

    /** Links the wallet that signed [body]'s message; [onSuccess] gets the linked wallet. */
    @JvmStatic
    fun createWallet(
        handler: SubscriptionHandler?,
        body: CreateWalletBody,
        onSuccess: MNConsumer<in Wallet>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Wallet", onSuccess, onError) { createWallet(body) }

    @JvmStatic
    fun unlinkWallet(handler: SubscriptionHandler?, wallet: Wallet, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Unlink Wallet ${wallet.id}", onSuccess, onError) { unlinkWallet(wallet.id) }

    @JvmStatic
    fun cancelBundle(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Cancel Bundle $bundleId", onSuccess, onError) { cancelBundle(bundleId) }

    /**
     * Turns the user's subscriptions imported from another platform into purchases here;
     * [verificationCode] is the code of the verification email when one was needed.
     */
    @JvmStatic
    fun finalizeImportedSubscriptions(
        handler: SubscriptionHandler?,
        verificationCode: String?,
        onSuccess: MNConsumer<in Unit>?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Finalize Imported Subscriptions", onSuccess?.let { MNAction { it.accept(Unit) } }, onError) {
        finalizeImportedSubscriptions(verificationCode)
    }

    /** Hides the messages of conversation [conversationId] so far from the user. */
    @JvmStatic
    fun deleteConversationMessages(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Delete Messages of Conversation $conversationId", onSuccess, onError) { deleteConversationMessages(conversationId) }

    /** Marks conversation [conversationId] read up to message [messageId] (all of it when null). */
    @JvmStatic
    fun markConversationRead(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long?,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Mark Conversation $conversationId Read", onSuccess, onError) { markConversationRead(conversationId, messageId) }

    @JvmStatic
    fun archiveConversation(handler: SubscriptionHandler?, conversationId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Archive Conversation $conversationId", onSuccess, onError) { archiveConversation(conversationId) }

    /** Sends [text] in conversation [conversationId], as a reply to message [parentId] when given, with the uploaded file [assetId] when given. */
    @JvmStatic
    fun sendConversationMessage(
        handler: SubscriptionHandler?,
        conversationId: Long,
        text: String,
        parentId: Long?,
        onSuccess: MNConsumer<in ChatMessageData>?,
        onError: MNConsumer<in CommandError>?,
        assetId: Long? = null,
    ) = fetch(handler, "Send Message to Conversation $conversationId", onSuccess, onError) { sendConversationMessage(conversationId, text, parentId, assetId) }

    /** Takes back the user's message [messageId] of conversation [conversationId]. */
    @JvmStatic
    fun deleteConversationMessage(handler: SubscriptionHandler?, conversationId: Long, messageId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Delete Message $messageId", onSuccess, onError) { deleteConversationMessage(conversationId, messageId) }

    @JvmStatic
    fun addMessageReaction(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        emoji: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "React $emoji to Message $messageId", onSuccess, onError) { addMessageReaction(conversationId, messageId, emoji) }

    @JvmStatic
    fun deleteMessageReaction(
        handler: SubscriptionHandler?,
        conversationId: Long,
        messageId: Long,
        emoji: String,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Remove $emoji from Message $messageId", onSuccess, onError) { deleteMessageReaction(conversationId, messageId, emoji) }

    /** Mutes (or, with [muted] false, unmutes) conversation [conversationId] for the user. */
    @JvmStatic
    fun updateConversationMute(
        handler: SubscriptionHandler?,
        conversationId: Long,
        muted: Boolean,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "${if (muted) "Mute" else "Unmute"} Conversation $conversationId", onSuccess, onError) {
        updateConversationMute(conversationId, muted)
    }

    // Feeds, polls and the profile's introduction

    /** Cards a feed page holds. */
    const val FEED_PAGE_SIZE = 20

    /**
     * Page [page] (from 1) of the feed [query] stands for: a space's feed with its post type and
     * sort, the user's saved posts, or the posts a space pinned as one pin type. [onSuccess] gets
     * the page's items.
     */
    @JvmStatic
    fun getFeed(
        handler: SubscriptionHandler?,
        query: FeedQuery,
        page: Int,
        onSuccess: MNConsumer<in List<FeedData>>?,
        onError: MNConsumer<in CommandError>?,
    ) {
        val deliver = onSuccess?.let { MNConsumer<ListData<FeedData>> { data -> it.accept(data.items) } }
        when (query) {
            is SpaceFeedQuery -> fetch(handler, "Get Feed of Space ${query.spaceId} (page $page)", deliver, onError) {
                getSpaceFeed(query.spaceId, page, FEED_PAGE_SIZE, query.filter.postTypeId?.takeIf { it.isNotEmpty() },
                    query.filter.sortId?.takeIf { it.isNotEmpty() })
            }
            is SavedPostQuery -> fetch(handler, "Get Saved Posts (page $page)", deliver, onError) {
                getSavedPostsFeed(page, FEED_PAGE_SIZE)
            }
            is PinnedFeedQuery -> fetch(handler, "Get Pinned Feed (${query.pinType}) of Space ${query.spaceId} (page $page)", deliver, onError) {
                getPinnedFeed(query.spaceId, query.pinType, page, FEED_PAGE_SIZE)
            }
            else -> {
                val error = CommandError.genericClientError("No feed request for ${query.generateKey()}")
                Timber.w("Get Feed failed: %s", error)
                onError?.accept(error)
            }
        }
    }

    /** Votes [choice] in the poll of post [postId]; [onSuccess] gets the answer as counted. */
    @JvmStatic
    fun answerPoll(
        handler: SubscriptionHandler?,
        postId: Long,
        choice: ChoiceBodyData,
        onSuccess: MNConsumer<in AnswerData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Answer Poll $postId", onSuccess, onError) { answerPoll(postId, choice) }

    /** The questions whose answers the introduction of a member of network [networkId] is written from. */
    @JvmStatic
    fun getAboutMeQuestions(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in AboutMeQuestionsData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get About Me Questions", onSuccess, onError) { getAboutMeQuestions(networkId) }

    /** Has the server write the user's introduction from [answers] (question to answer). */
    @JvmStatic
    fun generateAboutMe(
        handler: SubscriptionHandler?,
        networkId: Long,
        answers: Map<String, String>,
        onSuccess: MNConsumer<in AboutMeData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Generate About Me", onSuccess, onError) {
        generateAboutMe(networkId, hashMapOf("answers" to LinkedHashMap(answers)))
    }

    // Gifts

    /** One page of the gifts member [userId] received or sent ([type] "received" or "sent"). */
    @JvmStatic
    fun getGiftTransactions(
        handler: SubscriptionHandler?,
        userId: Long,
        type: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<GiftTransactionData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Gift Transactions ($type) of Member $userId", onSuccess, onError) {
        getGiftTransactions(userId, type, page, perPage)
    }

    // Settings

    /** One page of the notification switches of the spaces the user belongs to. */
    @JvmStatic
    fun getSpaceNotificationSettings(
        handler: SubscriptionHandler?,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<NotificationSettingsData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Space Notification Settings (page $page)", onSuccess, onError) {
        getSpaceNotificationSettings(page, perPage)
    }

    /** Takes the user out of space [spaceId]. */
    @JvmStatic
    fun leaveFlexSpace(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Leave Space $spaceId", onSuccess, onError) { leaveFlexSpace(spaceId) }

    /** The user's purchases by kind, each with a first page and its total. */
    @JvmStatic
    fun getPaymentsSummary(
        handler: SubscriptionHandler?,
        onSuccess: MNConsumer<in PaymentsSummaryData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Payments Summary", onSuccess, onError) { getPaymentsSummary() }

    /** The network's welcome checklist for the user: its items and whether each is done. */
    @JvmStatic
    fun getWelcomeChecklist(
        handler: SubscriptionHandler?,
        networkId: Long,
        onSuccess: MNConsumer<in WelcomeChecklistData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Welcome Checklist", onSuccess, onError) { getWelcomeChecklist(networkId) }

    /** The user's ended subscriptions, awaited. */
    suspend fun getPastSubscriptions(): CommandResult<List<SettingsPurchase>> = suspendCancellableCoroutine { continuation ->
        fetch(null, "Get Purchases (past_subscriptions)",
            MNConsumer<ListData<SettingsPurchase>> { data ->
                if (continuation.isActive) continuation.resume(CommandResult.success(data.items.toList()))
            },
            MNConsumer<CommandError> { error ->
                if (continuation.isActive) continuation.resume(CommandResult.failure(error))
            }) { getPurchases("past_subscriptions", null) }
    }

    // Onboarding

    /**
     * Saves [answers] (question id to answer) to the questions of bundle [bundleId], or with
     * [bundleId] -1 to the network's own screening questions.
     */
    @JvmStatic
    fun submitRequestAccessAnswers(
        handler: SubscriptionHandler?,
        bundleId: Long,
        answers: Map<String, String>,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Submit Request Access Answers", onSuccess, onError) {
        val body = hashMapOf<String, Any?>("answers" to LinkedHashMap(answers))
        if (bundleId < 0) submitNetworkRequestAccessAnswers(body) else submitProfileQuestionAnswers(bundleId, body)
    }

    /** The user's membership of bundle [bundleId] as internal onboarding reads it (plan_id -1: none). */
    @JvmStatic
    fun fetchInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        onSuccess: MNConsumer<in InternalMembershipStatusData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Fetch Internal Membership Status of Bundle $bundleId", onSuccess, onError) {
        fetchInternalMembershipStatus(bundleId)
    }

    /** Starts the user's membership of bundle [bundleId] on plan [planId]; [inviteToken] opens a hidden bundle. */
    @JvmStatic
    fun createInternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        inviteToken: String?,
        onSuccess: MNConsumer<in InternalMembershipStatusData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Internal Membership Status of Bundle $bundleId", onSuccess, onError) {
        createInternalMembershipStatus(bundleId, planId, inviteToken?.takeIf { it.isNotBlank() })
    }

    /** The same for a user joining the network through the bundle (external onboarding). */
    @JvmStatic
    fun createExternalMembershipStatus(
        handler: SubscriptionHandler?,
        bundleId: Long,
        planId: Long,
        inviteToken: String?,
        onSuccess: MNConsumer<in ExternalMembershipStatusData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create External Membership Status of Bundle $bundleId", onSuccess, onError) {
        createExternalMembershipStatus(bundleId, planId, inviteToken?.takeIf { it.isNotBlank() })
    }

    // Posts, comments and assets

    /** What a post or comment draft sends: its text, uploaded asset and link, where it has them. */
    private fun draftBody(text: String, asset: AssetData, link: String): HashMap<String, Any?> = hashMapOf<String, Any?>("text" to text).apply {
        if (asset.id >= 0) put("asset_id", asset.id)
        if (link.isNotBlank()) put("link", link)
    }

    /** Posts [draft] in network [networkId]; [onSuccess] gets the post. */
    @JvmStatic
    fun createPost(
        handler: SubscriptionHandler?,
        networkId: Long,
        draft: DraftPost<*>,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Post", onSuccess, onError) {
        createPost(networkId, postBody(draft))
    }

    /** A post's body: [draftBody], with its video's captions switch and the notify-all answer. */
    private fun postBody(draft: DraftPost<*>) = draftBody(draft.content, draft.newAsset(), draft.embeddedLink.url).apply {
        if (draft.hasUploadedVideoAsset) put("captions_enabled", draft.captionsEnabled)
        if (draft.notifyAll) put("notify_all", true)
    }

    /** Posts poll [draft] in network [networkId]: a post's body (postBody), its kind ("poll_type") and its choices' texts. */
    @JvmStatic
    fun createPoll(
        handler: SubscriptionHandler?,
        networkId: Long,
        draft: DraftPoll,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Poll", onSuccess, onError) {
        createPost(networkId, postBody(draft).apply {
            put("type", "poll")
            put("poll_type", draft.pollType)
            put("choices", draft.choicesList.map { mapOf("text" to it.text) })
        })
    }

    /** Saves [draft] as the new content of post [postId]. */
    @JvmStatic
    fun updatePost(
        handler: SubscriptionHandler?,
        postId: Long,
        draft: DraftPost<*>,
        onSuccess: MNConsumer<in PostData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Update Post $postId", onSuccess, onError) {
        updatePost(postId, postBody(draft))
    }

    /** Comments [draft] on post [postId]. */
    @JvmStatic
    fun createComment(
        handler: SubscriptionHandler?,
        postId: Long,
        draft: DraftComment,
        onSuccess: MNConsumer<in CommentData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Create Comment on Post $postId", onSuccess, onError) {
        createComment(postId, draftBody(draft.content, draft.newAsset(), draft.embeddedLink.url).apply {
            if (draft.replyToId > 0) put("reply_to_id", draft.replyToId)
        })
    }

    /** Saves [draft] as the new text of comment [commentId] of post [postId]. */
    @JvmStatic
    fun updateComment(
        handler: SubscriptionHandler?,
        postId: Long,
        commentId: Long,
        draft: DraftComment,
        onSuccess: MNConsumer<in CommentData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Update Comment $commentId on Post $postId", onSuccess, onError) {
        updateComment(postId, commentId, draftBody(draft.content, draft.newAsset(), draft.embeddedLink.url))
    }

    /** Uploads [file] (read from the device when the request is sent); [onSuccess] gets the stored asset. */
    @JvmStatic
    fun uploadAsset(
        handler: SubscriptionHandler?,
        file: LocalFileInfo,
        onSuccess: MNConsumer<in AssetData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Upload Asset ${file.name}", onSuccess, onError) {
        val bytes = TechDebt.getContext().contentResolver.openInputStream(file.uri)?.use { it.readBytes() }
            ?: throw java.io.IOException("Can't read ${file.uri}")
        uploadAsset(file.name, bytes.toRequestBody(file.mimeType.toMediaTypeOrNull()))
    }

    /** The members who voted [choiceId] in the poll of post [postId]. */
    @JvmStatic
    fun getPollChoiceAnswerers(
        handler: SubscriptionHandler?,
        postId: Long,
        choiceId: String,
        onSuccess: MNConsumer<in List<MemberData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Answerers of Choice $choiceId of Poll $postId",
        onSuccess?.let { MNConsumer<ListData<MemberData>> { data -> it.accept(data.items) } }, onError) {
        getPollChoiceAnswerers(postId, choiceId)
    }

    /** GIFs matching [words] (blank: the trending ones) from [position] (blank: the first page). */
    @JvmStatic
    fun searchGifs(
        handler: SubscriptionHandler?,
        words: String,
        position: String,
        onSuccess: MNConsumer<in TenorGifData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Search GIFs", onSuccess, onError) {
        searchGifs(words.takeIf { it.isNotBlank() }, position.takeIf { it.isNotBlank() })
    }

    // Search

    /** Page [page] (from 1) of the results for [searchTerm] in space [spaceId] (none: the whole network), narrowed to [tagIds]. */
    @JvmStatic
    fun search(
        handler: SubscriptionHandler?,
        searchTerm: String,
        spaceId: Long,
        tagIds: List<Long>,
        sort: String,
        order: String,
        page: Int,
        onSuccess: MNConsumer<in ListData<SearchResultData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Search", onSuccess, onError) {
        search(searchTerm, spaceId.takeIf { it >= 0 }, tagIds.takeIf { it.isNotEmpty() }?.joinToString(","), sort, order, page)
    }

    // Members' custom fields and segments

    @JvmStatic
    fun getMemberCustomFields(
        handler: SubscriptionHandler?,
        memberId: Long,
        page: Int,
        perPage: Int,
        includeBadges: Boolean,
        visibility: String,
        onlyWithResponses: Boolean,
        onSuccess: MNConsumer<in ListData<CustomFieldData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Custom Fields of Member $memberId", onSuccess, onError) {
        getMemberCustomFields(memberId, page, perPage, includeBadges, visibility, onlyWithResponses)
    }

    /** The segments (answers) member [memberId] is in for custom field [customFieldId]. */
    @JvmStatic
    fun getMemberCustomFieldSegments(
        handler: SubscriptionHandler?,
        memberId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<SegmentData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Segments of Member $memberId", onSuccess, onError) {
        getMemberCustomFieldSegments(memberId, customFieldId, page, perPage)
    }

    /** The segments (answers) of custom field [customFieldId] whose title holds [searchTerm]; all for a blank term. */
    @JvmStatic
    fun searchCustomFieldSegments(
        handler: SubscriptionHandler?,
        customFieldId: Long,
        searchTerm: String,
        page: Int,
        perPage: Int,
        onSuccess: MNConsumer<in ListData<SegmentData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Search Segments of Custom Field $customFieldId", onSuccess, onError) {
        searchCustomFieldSegments(customFieldId, searchTerm, page, perPage)
    }

    @JvmStatic
    fun getSegment(handler: SubscriptionHandler?, segmentId: Long, onSuccess: MNConsumer<in SegmentData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Segment $segmentId", onSuccess, onError) { getSegment(segmentId) }

    // Courses and quizzes

    @JvmStatic
    fun getCourseProgress(handler: SubscriptionHandler?, spaceId: Long, onSuccess: MNConsumer<in CourseProgressData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Course Progress of Space $spaceId", onSuccess, onError) { getCourseProgress(spaceId) }

    @JvmStatic
    fun getCourseContent(
        handler: SubscriptionHandler?,
        spaceId: Long,
        onSuccess: MNConsumer<in ListData<CourseContentTinyData>>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Course Content of Space $spaceId", onSuccess, onError) { getCourseContent(spaceId) }

    @JvmStatic
    fun startQuizAttempt(handler: SubscriptionHandler?, quizId: Long, onSuccess: MNConsumer<in QuizAttemptData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Start Attempt of Quiz $quizId", onSuccess, onError) { startQuizAttempt(quizId) }

    @JvmStatic
    fun getQuizAttempt(
        handler: SubscriptionHandler?,
        quizId: Long,
        attemptId: Long,
        onSuccess: MNConsumer<in QuizAttemptData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Get Attempt $attemptId of Quiz $quizId", onSuccess, onError) { getQuizAttempt(quizId, attemptId) }

    @JvmStatic
    fun completeQuizAttempt(
        handler: SubscriptionHandler?,
        quizId: Long,
        attemptId: Long,
        onSuccess: MNConsumer<in QuizAttemptData>?,
        onError: MNConsumer<in CommandError>?,
    ) = fetch(handler, "Complete Attempt $attemptId of Quiz $quizId", onSuccess, onError) { completeQuizAttempt(quizId, attemptId) }

    /** Answers question [questionId] of the attempt with [choiceId] (a new answer replaces the last). */
    @JvmStatic
    fun submitQuizAnswer(
        handler: SubscriptionHandler?,
        quizId: Long,
        attemptId: Long,
        questionId: Long,
        choiceId: Long,
        onSuccess: MNAction?,
        onError: MNConsumer<in CommandError>?,
    ) = perform(handler, "Answer Question $questionId of Quiz $quizId", onSuccess, onError) {
        submitQuizAnswer(quizId, attemptId, questionId, choiceId)
    }

    // Gifts, wallets, payments and security

    @JvmStatic
    fun getGiftDefinitions(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<GiftDefinitionData>>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Gift Definitions", onSuccess, onError) { getGiftDefinitions() }

    /** Member [memberId]'s points balance and gifts received (whole, for `PersonDataConsumer` 3 and 5). */
    @JvmStatic
    fun getGamificationSummary(handler: SubscriptionHandler?, memberId: Long, onSuccess: MNConsumer<in GamificationSummaryData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Gamification Summary $memberId", onSuccess, onError) { getGamificationSummary(memberId) }

    /** The wallets linked to the user. */
    @JvmStatic
    fun getWallets(handler: SubscriptionHandler?, onSuccess: MNConsumer<in ListData<Wallet>>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Get Wallets", onSuccess, onError) { getWallets() }

    /** Checks [taxId] (a VAT or similar number) and answers whether it is valid. */
    @JvmStatic
    fun validateTaxId(handler: SubscriptionHandler?, taxId: String, onSuccess: MNConsumer<in TaxData>?, onError: MNConsumer<in CommandError>?) =
        fetch(handler, "Validate Tax Id", onSuccess, onError) { validateTaxId(taxId.trim()) }

    /** Removes the user's authenticator app on network [networkId]. */
    @JvmStatic
    fun resetMFAAuthenticator(handler: SubscriptionHandler?, networkId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        perform(handler, "Reset MFA Authenticator", onSuccess, onError) { resetMFAAuthenticator(networkId) }
}
