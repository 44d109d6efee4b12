/*
 * Declares the app's server endpoints as a Retrofit interface. Each method pairs an HTTP verb and
 * a relative path with parameters bound to path segments, query strings, an Authorization header
 * or a request body. Each returns an unstarted Call, whose answer is converted to the declared
 * data type or kept as raw JSON. Retrofit builds the implementation, so the interface holds no
 * state, and a Call does nothing until it is executed or enqueued, and then only once. Null query
 * and header values are left out of the request; optional filters, cursors and the token override
 * all rely on that. Many resources come in pairs: a POST or PUT sets them and a DELETE on the same
 * path undoes them.
 */
package com.syrino.android.app.network

import com.google.gson.JsonElement
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.constants.HttpHeaders
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.RestrictedAccessVideoData
import com.syrino.android.data.json.InviteData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.space.FlexSpaceCollectionData
import com.syrino.android.app.network.body.AiInteractionRatingBody
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.features.ai.json.response.AiChatCompletionData
import com.syrino.android.app.network.body.HashtagRequestBody
import com.syrino.android.features.migration.json.response.EmailValidationData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.json.LocationListData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.features.reactions.data.UsersReactionsData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.json.CustomFieldData
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.GamificationSummaryData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.quiz.data.QuizAttemptData
import okhttp3.RequestBody
import com.syrino.android.data.json.NotifyAllData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The server's REST API as the app uses it. Paths are relative to the server URL of
 * [CommandExecutor]; calls without an Authorization parameter get the session's token.
 * Answers the app does not read are taken as [JsonElement].
 */
interface CommandService {

    // Configuration and session

    @GET("configuration")
    fun getConfiguration(@QueryMap params: Map<String, String>): Call<AppConfigData>

    /** [authorization] null: the session's token, else the app token. */
    @GET("networks/{networkId}")
    fun getNetwork(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
    ): Call<NetworkData>

    /**
     * Only the network id selects the collections; there is no paging, so one response carries the
     * whole list.
     */
    @GET("networks/{networkId}/flex_space_collections")
    fun getFlexSpaceCollections(@Path("networkId") networkId: Long): Call<ListData<FlexSpaceCollectionData>>

    /**
     * The indicator type is written fully qualified in the signature rather than imported, so the
     * answer still parses into IndicatorData.
     */
    @GET("networks/{networkId}/indicators")
    fun getSpaceIndicators(@Path("networkId") networkId: Long): Call<ListData<com.syrino.android.features.indicators.data.IndicatorData>>

    /**
     * A null searchTerm leaves the query parameter out; for example getNetworks(null, 2, 25)
     * requests networks?page=2&per_page=25.
     */
    @GET("networks")
    fun getNetworks(
        @Query("query") searchTerm: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<NetworkData>>

    /**
     * Yields a UserTokenData for an existing user, the same shape registerNewUser answers, so both
     * routes end with a token to use on later calls.
     */
    @POST("networks/{networkId}/user_access_token")
    fun userAccessToken(@Path("networkId") networkId: Long, @Body body: UserAccessTokenBody): Call<UserTokenData>

    /**
     * Creates the user on network networkId from a UserBody and answers with a token, like
     * userAccessToken, rather than with the new user.
     */
    @POST("networks/{networkId}/users")
    fun registerNewUser(@Path("networkId") networkId: Long, @Body body: UserBody): Call<UserTokenData>

    /**
     * Posts the same UserBody type that registerNewUser uses, but the answer is taken as raw
     * JsonElement rather than a typed token.
     */
    @POST("networks")
    fun createNetwork(@Body body: UserBody): Call<JsonElement>

    /** Saves [changes] (JSON field names to new values) to the signed-in user. */
    /** Registers the device's push token for the signed-in user. */
    @PUT("me/device_token")
    fun updateDeviceToken(@Query("token") token: String, @Query("platform") platform: String): Call<JsonElement>

    @PUT("me")
    fun saveUser(@Body changes: Map<String, @JvmSuppressWildcards Any?>): Call<UserData>

    /**
     * Takes no parameters, so the links returned are those of whichever user the request's token
     * identifies.
     */
    @GET("me/personal_links")
    fun getPersonalLinks(): Call<ListData<EmbeddedLinkData>>

    /**
     * A GET that only reads the count for space spaceId; it sends nothing to the members.
     */
    @GET("spaces/{id}/notify_all")
    fun getNotifyAllCount(@Path("id") spaceId: Long): Call<NotifyAllData>

    /** Reports member [memberId] to the hosts, with a reason key and where they were seen. */
    @POST("members/{memberId}/reports")
    fun reportMember(@Path("memberId") memberId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<JsonElement>

    /** Hides prompt [promptId] for now, or for good with [forever]. */
    @POST("me/prompts/{promptId}/dismiss")
    fun dismissPrompt(@Path("promptId") promptId: String, @Query("forever") forever: Boolean): Call<JsonElement>

    /** Hides post [postId] (or its creator, or posts like it, by [type]) from the user's feeds. */
    @POST("posts/{postId}/blacklist")
    fun blacklistPost(@Path("postId") postId: Long, @Query("type") type: String): Call<JsonElement>

    /**
     * Same path as blacklistPost, with DELETE in place of POST; the type query is sent again, so
     * it names which kind of hide to remove.
     */
    @DELETE("posts/{postId}/blacklist")
    fun unBlacklistPost(@Path("postId") postId: Long, @Query("type") type: String): Call<JsonElement>

    /**
     * The Boolean is written into the query as the text true or false; sending false undoes a
     * previous true on the same path.
     */
    @PUT("spaces/{spaceId}/chat/mute")
    fun updateSpaceChatMute(@Path("spaceId") spaceId: Long, @Query("muted") muted: Boolean): Call<JsonElement>

    /**
     * authorization follows the same rule as getNetwork's; when it is null, Retrofit leaves the
     * header out of this request.
     */
    @GET("networks/{networkId}/me")
    fun getCurrentUser(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
    ): Call<UserData>

    /**
     * A DELETE on the network's session; like getCurrentUser it accepts an explicit authorization,
     * so a session other than the default one can be ended.
     */
    @DELETE("networks/{networkId}/session")
    fun signOut(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
    ): Call<JsonElement>

    /**
     * Takes only the network and an optional Authorization header, and the answer is taken as raw
     * JSON, so callers read any result fields themselves.
     */
    @POST("networks/{networkId}/muat")
    fun resolveMuat(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
    ): Call<JsonElement>

    /**
     * Removes the membership at me/membership; restoreNetworkMembership posts to that path's
     * restore child to bring it back.
     */
    @DELETE("me/membership")
    fun deleteNetworkMembership(): Call<JsonElement>

    /**
     * Counterpart of deleteNetworkMembership; it has no body or parameters.
     */
    @POST("me/membership/restore")
    fun restoreNetworkMembership(): Call<JsonElement>

    /**
     * A bodiless POST whose answer is taken as raw JSON; any change in the user has to be read
     * back with a separate call such as getCurrentUser.
     */
    @POST("me/sso/synchronize")
    fun synchronizeSSOUser(): Call<JsonElement>

    /**
     * Unlike deleteNetworkMembership, this addresses networks/{networkId}/me, and it has no
     * restore counterpart in this interface.
     */
    @DELETE("networks/{networkId}/me")
    fun deleteAccount(@Path("networkId") networkId: Long): Call<JsonElement>

    /**
     * The EventLogBody is serialized as the request body; the answer is ignored as raw JSON.
     */
    @POST("event_logs")
    fun sendEventLog(@Body body: EventLogBody): Call<JsonElement>

    /**
     * Both secret and code travel in the query string. resetMFAAuthenticator, at the end of the
     * interface, sends DELETE to this same networks/{networkId}/mfa/authenticator path.
     */
    @POST("networks/{networkId}/mfa/authenticator")
    fun setupMFAAuthenticator(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
        @Query("secret") secret: String,
        @Query("code") code: String,
    ): Call<JsonElement>

    /**
     * Sends only the code, with the same optional Authorization override as setupMFAAuthenticator.
     */
    @POST("networks/{networkId}/mfa/verify")
    fun verifyMFAAuthenticator(
        @Path("networkId") networkId: Long,
        @Header(HttpHeaders.AUTHORIZATION) authorization: String?,
        @Query("code") code: String,
    ): Call<JsonElement>

    /**
     * One referral link per network id, read as ReferralLinkData.
     */
    @GET("networks/{networkId}/referral_link")
    fun getReferralLink(@Path("networkId") networkId: Long): Call<ReferralLinkData>

    /**
     * token is placed in the path, so Retrofit percent-encodes it; a slash inside the token
     * becomes %2F and stays within one segment rather than adding a level.
     */
    @GET("networks/{networkId}/invites/{token}")
    fun getInviteToken(@Path("networkId") networkId: Long, @Path("token") token: String): Call<InviteData>

    /**
     * The url goes in as a query value and is percent-encoded, so its own ? and & cannot split the
     * outer query string.
     */
    @GET("embedded_links")
    fun resolveEmbeddedLink(@Query("url") url: String, @Query("context") context: String): Call<EmbeddedLinkData>

    // Posts and comments

    @GET("posts/{postId}")
    fun getPost(@Path("postId") postId: Long, @Query("detailed") detailed: Boolean): Call<PostData>

    /**
     * A bodiless PUT; the server's PostData answer carries the post after the change.
     */
    @PUT("posts/{postId}/draft")
    fun updatePostToDraft(@Path("postId") postId: Long): Call<PostData>

    /**
     * The emoji is sent as a query value here, while deletePostReaction puts it in the path; both
     * answer the whole PostData, so counts can be refreshed from the response.
     */
    @POST("posts/{postId}/reactions")
    fun updatePostReaction(@Path("postId") postId: Long, @Query("emoji") emoji: String): Call<PostData>

    /**
     * emoji is a path segment and is percent-encoded; for example 👍 is sent as %F0%9F%91%8D.
     */
    @DELETE("posts/{postId}/reactions/{emoji}")
    fun deletePostReaction(@Path("postId") postId: Long, @Path("emoji") emoji: String): Call<PostData>

    /**
     * Pages through the user's reactions across posts. The comment and message variants below
     * scope the same data type to one post or one conversation.
     */
    @GET("me/reactions/posts")
    fun getCurrentUserPostReactions(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<CurrentUserEmojiReactionData>>

    /**
     * Same result type as getCurrentUserPostReactions, limited to the comments of post postId.
     */
    @GET("posts/{postId}/comments/reactions/me")
    fun getCurrentUserCommentReactions(
        @Path("postId") postId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<CurrentUserEmojiReactionData>>

    /**
     * Same result type again, limited to the messages of conversation conversationId.
     */
    @GET("conversations/{conversationId}/messages/reactions/me")
    fun getCurrentUserMessageReactions(
        @Path("conversationId") conversationId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<CurrentUserEmojiReactionData>>

    /**
     * The answer is taken as raw JSON; since Retrofit skips the converter for 204 and 205
     * responses, the body may then be null.
     */
    @DELETE("posts/{postId}")
    fun deletePost(@Path("postId") postId: Long): Call<JsonElement>

    /** The spaces post [postId] can be moved to whose name holds [query], one page. */
    @GET("posts/{postId}/move_targets")
    fun getPostMoveTargets(
        @Path("postId") postId: Long,
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<TagData>>

    /** Moves post [postId] to space [spaceId]. */
    @PUT("posts/{postId}/space")
    fun movePost(@Path("postId") postId: Long, @Query("space_id") spaceId: Long): Call<JsonElement>

    /** The posts before and after [postId] in its series (a course's lessons). */
    @GET("posts/{postId}/more")
    fun getMorePosts(@Path("postId") postId: Long): Call<MorePostsData>

    /**
     * savePost and removeSavedPost share one path, POST versus DELETE, and both answer
     * SavedPostsData.
     */
    @POST("posts/{postId}/save")
    fun savePost(@Path("postId") postId: Long): Call<SavedPostsData>

    /**
     * The DELETE counterpart of savePost on the same posts/{postId}/save path.
     */
    @DELETE("posts/{postId}/save")
    fun removeSavedPost(@Path("postId") postId: Long): Call<SavedPostsData>

    /**
     * All filters and paging for comments come through the map, each entry becoming one query
     * parameter; Retrofit throws if a key or value is null.
     */
    @GET("posts/{postId}/comments")
    fun getComments(@Path("postId") postId: Long, @QueryMap query: Map<String, String>): Call<ListData<CommentData>>

    /**
     * Needs both ids; commentId alone does not form the path.
     */
    @DELETE("posts/{postId}/comments/{commentId}")
    fun deleteComment(@Path("postId") postId: Long, @Path("commentId") commentId: Long): Call<JsonElement>

    /**
     * Adds a reaction by emoji code in the query. The matching delete takes the emoji in the path,
     * under the name emojiId.
     */
    @POST("spaces/{spaceId}/posts/{postId}/comments/{commentId}/reactions")
    fun updateCommentReaction(
        @Path("spaceId") spaceId: Long,
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Query("emoji") emojiCode: String,
    ): Call<JsonElement>

    /**
     * emojiId is percent-encoded as a path segment, like the other reaction deletes.
     */
    @DELETE("spaces/{spaceId}/posts/{postId}/comments/{commentId}/reactions/{emojiId}")
    fun deleteCommentReaction(
        @Path("spaceId") spaceId: Long,
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Path("emojiId") emojiId: String,
    ): Call<JsonElement>

    /**
     * A null emoji leaves the filter out, so the page lists users of every emoji; with an emoji,
     * only that one.
     */
    @GET("spaces/{spaceId}/posts/{postId}/reactions/users")
    fun getPostUsersReactionsWithEmoji(
        @Path("spaceId") spaceId: Long,
        @Path("postId") postId: Long,
        @Query("emoji") emoji: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<UsersReactionsData>>

    /**
     * Same null-emoji rule as getPostUsersReactionsWithEmoji, but addressed by post and comment
     * without a space id.
     */
    @GET("posts/{postId}/comments/{commentId}/reactions/users")
    fun getCommentUsersReactionsWithEmoji(
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Query("emoji") emoji: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<UsersReactionsData>>

    /** The user's notifications on network [networkId], newest first. */
    @GET("networks/{networkId}/notifications")
    fun getNotifications(@Path("networkId") networkId: Long): Call<ListData<NotificationData>>

    /** Marks the user's notification [notificationId] read. */
    @PUT("notifications/{notificationId}/read")
    fun markNotificationRead(@Path("notificationId") notificationId: Long): Call<JsonElement>

    /** Marks all the user's notifications on network [networkId] read. */
    @PUT("networks/{networkId}/notifications/read")
    fun markAllNotificationsRead(@Path("networkId") networkId: Long): Call<JsonElement>

    /** The user's conversations on network [networkId]. */
    @GET("networks/{networkId}/conversations")
    fun getConversations(@Path("networkId") networkId: Long): Call<ListData<ConversationData>>

    /** Hides the messages so far from the user. */
    @DELETE("conversations/{conversationId}/messages")
    fun deleteConversationMessages(@Path("conversationId") conversationId: Long): Call<JsonElement>

    /**
     * A null messageId leaves message_id out of the query, so the request names no message.
     */
    @POST("conversations/{conversationId}/read")
    fun markConversationRead(@Path("conversationId") conversationId: Long, @Query("message_id") messageId: Long?): Call<JsonElement>

    /**
     * A bodiless POST on the conversation; nothing in this interface undoes it.
     */
    @POST("conversations/{conversationId}/archive")
    fun archiveConversation(@Path("conversationId") conversationId: Long): Call<JsonElement>

    /**
     * The message text travels in the query string, percent-encoded, not in a body. A null
     * parentId or assetId is left out, so only given references are sent.
     */
    @POST("conversations/{conversationId}/messages")
    fun sendConversationMessage(
        @Path("conversationId") conversationId: Long,
        @Query("text") text: String,
        @Query("parent_id") parentId: Long?,
        @Query("asset_id") assetId: Long?,
    ): Call<ChatMessageData>

    /**
     * Removes one message, unlike deleteConversationMessages, which addresses the whole messages
     * collection.
     */
    @DELETE("conversations/{conversationId}/messages/{messageId}")
    fun deleteConversationMessage(@Path("conversationId") conversationId: Long, @Path("messageId") messageId: Long): Call<JsonElement>

    /**
     * Emoji in the query on add, and in the path on deleteMessageReaction, as with posts.
     */
    @POST("conversations/{conversationId}/messages/{messageId}/reactions")
    fun addMessageReaction(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Query("emoji") emoji: String,
    ): Call<JsonElement>

    /**
     * Path-encoded emoji, matching the value sent to addMessageReaction.
     */
    @DELETE("conversations/{conversationId}/messages/{messageId}/reactions/{emoji}")
    fun deleteMessageReaction(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Path("emoji") emoji: String,
    ): Call<JsonElement>

    /**
     * Same true/false query form as updateSpaceChatMute, on a conversation.
     */
    @PUT("conversations/{conversationId}/mute")
    fun updateConversationMute(@Path("conversationId") conversationId: Long, @Query("muted") muted: Boolean): Call<JsonElement>

    /** Starts the user's private conversation with members [userIds] (comma-separated ids). */
    @POST("networks/{networkId}/conversations")
    fun createConversation(@Path("networkId") networkId: Long, @Query("user_ids") userIds: String): Call<ConversationData>

    /**
     * Fetches one conversation by id, the same ConversationData shape that createConversation
     * answers.
     */
    @GET("conversations/{conversationId}")
    fun getConversation(@Path("conversationId") conversationId: Long): Call<ConversationData>

    /**
     * Message counterpart of the post and comment reaction listings; a null emoji lists every
     * reaction.
     */
    @GET("conversations/{conversationId}/messages/{messageId}/reactions/users")
    fun getUsersReactionsWithEmoji(
        @Path("conversationId") conversationId: Long,
        @Path("messageId") messageId: Long,
        @Query("emoji") emoji: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<UsersReactionsData>>

    // Hashtags

    @GET("spaces/{spaceId}/hashtags")
    fun getHashtags(
        @Path("spaceId") spaceId: Long,
        @Query("query") searchTerm: String,
        @Query("target_entity_type") targetEntityType: String,
        @Query("target_field") targetField: String,
    ): Call<ListData<HashtagData>>

    /**
     * Sends a HashtagRequestBody as JSON rather than query parameters, and answers the same
     * HashtagData list as getHashtags.
     */
    @POST("hashtags/suggestions")
    fun requestHashtags(@Body body: HashtagRequestBody): Call<ListData<HashtagData>>

    /**
     * Every key of query becomes its own query parameter, so options can be added without changing
     * this signature.
     */
    @GET("spaces/{spaceId}/hashtags/highlighted")
    fun getHighlightedHashtags(
        @Path("spaceId") spaceId: Long,
        @QueryMap query: Map<String, String>,
    ): Call<ListData<HighlightedHashtagData>>

    // Members

    @GET("members/{memberId}")
    fun getMember(@Path("memberId") memberId: Long): Call<MemberData>

    /**
     * Pages members similar to memberId, reusing MemberData.
     */
    @GET("members/{memberId}/similar")
    fun getSimilarMembers(
        @Path("memberId") memberId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<MemberData>>

    /**
     * Follow and unFollowUser share members/{memberId}/follow, POST versus DELETE.
     */
    @POST("members/{memberId}/follow")
    fun followUser(@Path("memberId") memberId: Long): Call<JsonElement>

    /**
     * DELETE counterpart of followUser on the same path.
     */
    @DELETE("members/{memberId}/follow")
    fun unFollowUser(@Path("memberId") memberId: Long): Call<JsonElement>

    /**
     * Its DELETE twin, unBlacklistMember, answers a member list, while this POST answers raw JSON.
     */
    @POST("members/{memberId}/blacklist")
    fun blacklistMember(@Path("memberId") memberId: Long): Call<JsonElement>

    /** Answers the members still blacklisted. */
    @DELETE("members/{memberId}/blacklist")
    fun unBlacklistMember(@Path("memberId") memberId: Long): Call<ListData<MemberData>>

    /**
     * A null contextValue or contextId is left out, but message is always sent. For example,
     * receiverId 5, giftId 9, both contexts null and an empty message give
     * members/5/gifts?gift_id=9&message=.
     */
    @POST("members/{memberId}/gifts")
    fun sendGift(
        @Path("memberId") receiverId: Long,
        @Query("gift_id") giftId: Long,
        @Query("context") contextValue: String?,
        @Query("context_id") contextId: Long?,
        @Query("message") message: String,
    ): Call<JsonElement>

    /**
     * Reads a space as FlexSpaceData; joinFlexSpace and leaveFlexSpace change the user's
     * membership of it.
     */
    @GET("spaces/{spaceId}")
    fun getFlexSpace(@Path("spaceId") spaceId: Long): Call<FlexSpaceData>

    /**
     * page and per_page are fixed parameters, and options adds further filters as extra query
     * parameters; Retrofit throws on null keys or values in the map.
     */
    @GET("spaces/{spaceId}/members")
    fun getSpaceAllMembers(
        @Path("spaceId") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @QueryMap options: Map<String, String>,
    ): Call<ListData<MemberData>>

    /**
     * The path uses me rather than a network id, so only the customFieldId and paging select the
     * members.
     */
    @GET("networks/me/members/segments/{customFieldId}")
    fun getSpaceMembersBySegment(
        @Path("customFieldId") customFieldId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<MemberData>>

    /**
     * Same paging shape as getSpaceAllMembers, without the options map.
     */
    @GET("spaces/{spaceId}/members/near_you")
    fun getSpaceMembersNearYou(
        @Path("spaceId") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<MemberData>>

    /**
     * Two levels of paging: page and per_page page the segments, and members_page and
     * members_per_page page the members listed inside each segment.
     */
    @GET("spaces/{spaceId}/generated_segments")
    fun getGeneratedSegments(
        @Path("spaceId") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("members_page") membersPage: Int,
        @Query("members_per_page") membersPerPage: Int,
    ): Call<ListData<GeneratedSegmentData>>

    // Spaces

    @PUT("spaces/{spaceId}/notification_setting")
    fun updateSpaceNotificationSetting(@Path("spaceId") spaceId: Long, @Query("enabled") enabled: Boolean): Call<JsonElement>

    /** Answers the current user, now a member of the space. */
    @POST("spaces/{spaceId}/join")
    fun joinFlexSpace(@Path("spaceId") spaceId: Long): Call<UserData>

    /**
     * A bodiless POST that answers raw JSON, so the request's result must be read from elsewhere.
     */
    @POST("spaces/{spaceId}/invite_requests")
    fun requestInviteForSpace(@Path("spaceId") spaceId: Long): Call<JsonElement>

    /**
     * Records that the table of contents was seen; it takes only the space id.
     */
    @POST("spaces/{spaceId}/table_of_contents/seen")
    fun updateSpaceTableOfContentsSeen(@Path("spaceId") spaceId: Long): Call<JsonElement>

    // Events

    @GET("spaces/{spaceId}/event_instances")
    fun getSpaceEventInstances(
        @Path("spaceId") spaceId: Long,
        @Query("filter") filter: String,
        @Query("after_index") afterIndex: Int?,
        @Query("per_page") perPage: Int,
    ): Call<ListData<EventInstanceData>>

    /**
     * instanceIndex is a String here but an Int in rsvpToEvent and getEventPassData; either way it
     * ends up as one percent-encoded path segment.
     */
    @GET("events/{eventId}/instances/{instanceIndex}")
    fun getEventInstance(@Path("eventId") eventId: Long, @Path("instanceIndex") instanceIndex: String): Call<EventData>

    /**
     * Deletes by the same String index form as getEventInstance.
     */
    @DELETE("events/{eventId}/instances/{instanceIndex}")
    fun deleteEventInstance(@Path("eventId") eventId: Long, @Path("instanceIndex") instanceIndex: String): Call<JsonElement>

    /** The instance after (or, with [direction] "previous", before) [fromIndex]. */
    @GET("events/{eventId}/instances/{fromIndex}/{direction}")
    fun getAdjacentEventInstance(
        @Path("eventId") eventId: Long,
        @Path("fromIndex") fromIndex: Int,
        @Path("direction") direction: String,
    ): Call<EventData>

    /**
     * Pages by an opaque cursor, not by index. A null afterCursor leaves after out of the query,
     * so the request carries no cursor.
     */
    @GET("networks/{networkId}/members/{userId}/event_instances")
    fun getMemberEventInstances(
        @Path("networkId") networkId: Long,
        @Path("userId") userId: Long,
        @Query("after") afterCursor: String?,
        @Query("per_page") perPage: Int,
    ): Call<ListData<EventInstanceData>>

    /**
     * For example, eventId 42, instanceIndex 3 and allInstances false give PUT
     * events/42/instances/3/rsvp?response=…&all_instances=false, with response percent-encoded.
     */
    @PUT("events/{eventId}/instances/{instanceIndex}/rsvp")
    fun rsvpToEvent(
        @Path("eventId") eventId: Long,
        @Path("instanceIndex") instanceIndex: Int,
        @Query("response") response: String,
        @Query("all_instances") allInstances: Boolean,
    ): Call<JsonElement>

    /**
     * Lists the members who gave one response, paged; the response strings are the same kind as
     * those sent to rsvpToEvent.
     */
    @GET("events/{eventId}/instances/{instanceIndex}/rsvps")
    fun getEventMembersByRSVP(
        @Path("eventId") eventId: Long,
        @Path("instanceIndex") instanceIndex: Int,
        @Query("response") response: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<MemberData>>

    /**
     * One export per event, not per instance, since the path has no instance index.
     */
    @GET("events/{eventId}/export")
    fun getEventExportData(@Path("eventId") eventId: Long): Call<EventExportData>

    /**
     * Unlike the export, the pass is per instance, with an Int index.
     */
    @GET("events/{eventId}/instances/{instanceIndex}/pass")
    fun getEventPassData(@Path("eventId") eventId: Long, @Path("instanceIndex") instanceIndex: Int): Call<EventPassData>

    /**
     * The id is an asset id under videos, not a post or event id.
     */
    @GET("videos/{assetId}/restricted_access")
    fun getRestrictedAccessVideo(@Path("assetId") assetId: Long): Call<RestrictedAccessVideoData>

    /**
     * The query text is sent last but is required; an empty string still sends query=.
     */
    @GET("networks/{networkId}/locations")
    fun getLocationSuggestions(
        @Path("networkId") networkId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("query") query: String,
    ): Call<LocationListData>

    // Payments

    @GET("me/customer")
    fun getCustomerData(): Call<CustomerData>

    /**
     * Uses networks/me, so the network comes from the request's session rather than a parameter.
     */
    @GET("networks/me/request_access_questions")
    fun fetchRequestAccessQuestions(): Call<ListData<RequestAccessQuestionData>>

    /**
     * Fetches a bundle without a network; getNetworkBundle reaches the same kind of data through a
     * network.
     */
    @GET("bundles/{bundleId}")
    fun getBundle(@Path("bundleId") bundleId: Long): Call<BundleData>

    /** The network's bundles; list parameters are comma-separated, absent for no filter. */
    @GET("networks/{networkId}/bundles")
    fun getBundles(
        @Path("networkId") networkId: Long,
        @Query("group_types") groupTypes: String?,
        @Query("supported_gate_types") gateTypes: String?,
        @Query("excluded_bundle_ids") excludedBundleIds: String?,
    ): Call<ListData<BundleData>>

    /** Bundles that give access to the spaces [spaceIds] (comma-separated), the older query. */
    @GET("bundles")
    fun legacyGetBundles(
        @Query("space_ids") spaceIds: String?,
        @Query("space_types") spaceTypes: String?,
        @Query("bundle_types") bundleTypes: String?,
        @Query("supported_gate_types") gateTypes: String?,
    ): Call<ListData<BundleData>>

    /**
     * Same BundleData as getBundle, scoped under a network id.
     */
    @GET("networks/{networkId}/bundles/{bundleId}")
    fun getNetworkBundle(@Path("networkId") networkId: Long, @Path("bundleId") bundleId: Long): Call<BundleData>

    /**
     * Products of a bundle are answered as SearchResultData, the type the search endpoint also
     * uses.
     */
    @GET("bundles/{bundleId}/products")
    fun getBundleProducts(
        @Path("bundleId") bundleId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<SearchResultData>>

    /** Answers the purchase; it stays unpaid until the payment goes through. */
    @POST("bundles/{bundleId}/purchases")
    fun buyBundle(
        @Path("bundleId") bundleId: Long,
        @Query("plan_id") planId: Long,
        @Query("bundle_token") bundleToken: String?,
        @Query("coupon_code") couponCode: String?,
        @Query("wallet_address") walletAddress: String?,
    ): Call<SubscriptionData>

    /**
     * Both ids are required; the answer is raw JSON, so the resulting plan is read with
     * getPurchasedBundle.
     */
    @PUT("me/purchased_bundles/{bundleId}/plan")
    fun changeBundlePlan(@Path("bundleId") bundleId: Long, @Query("plan_id") planId: Long): Call<JsonElement>

    /**
     * Reads the same SubscriptionData shape that buyBundle answers, from the path that
     * changeBundlePlan and cancelBundle also address.
     */
    @GET("me/purchased_bundles/{bundleId}")
    fun getPurchasedBundle(@Path("bundleId") bundleId: Long): Call<SubscriptionData>

    /**
     * DELETE on the purchased bundle; the answer is raw JSON.
     */
    @DELETE("me/purchased_bundles/{bundleId}")
    fun cancelBundle(@Path("bundleId") bundleId: Long): Call<JsonElement>

    /**
     * A bodiless POST answering EmailValidationData. finalizeImportedSubscriptions shares the
     * me/imported_subscriptions prefix.
     */
    @POST("me/imported_subscriptions/verification_email")
    fun sendImportedSubscriptionsVerificationEmail(): Call<EmailValidationData>

    /** The current user's purchases of one [kind] (subscriptions, pending_bundles, ...). */
    @GET("me/purchases/{kind}")
    fun getPurchases(@Path("kind") kind: String, @Query("page") page: Int?): Call<ListData<SettingsPurchase>>

    /**
     * GET counterpart of submitProfileQuestionAnswers on the same path, with the same answer type.
     */
    @GET("bundles/{bundleId}/profile_question_answers")
    fun fetchProfileQuestionAnswers(@Path("bundleId") bundleId: Long): Call<RequestAccessAnswerListData>

    /**
     * The answer is the created Wallet; getWallets lists them all, and unlinkWallet deletes one by
     * its id.
     */
    @POST("me/wallets")
    fun createWallet(@Body body: CreateWalletBody): Call<Wallet>

    /**
     * Addresses one wallet under me/wallets by id.
     */
    @DELETE("me/wallets/{walletId}")
    fun unlinkWallet(@Path("walletId") walletId: Long): Call<JsonElement>

    /** The AI's answer to [body] (system_prompt, user_prompt, max_tokens) as free text. */
    @POST("ai/chat_completions")
    fun aiChatCompletion(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<AiChatCompletionData>

    /** The AI's answer to [body] (system_prompt, user_prompt, item_count, max_tokens) as a list. */
    @POST("ai/chat_completions/items")
    fun aiChatCompletionItems(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<AiChatArrayData>

    /** The AI's yes or no to [body] (system_prompt, user_prompt). */
    @POST("ai/chat_completions/yes_no")
    fun aiChatCompletionYesNo(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<AiChatBooleanData>

    /**
     * The rating is sent as a typed AiInteractionRatingBody, unlike the map bodies of the
     * completion calls.
     */
    @POST("ai_interactions/{interactionId}/rating")
    fun rateAiInteraction(@Path("interactionId") interactionId: Long, @Body body: AiInteractionRatingBody): Call<JsonElement>

    /**
     * A null verificationCode leaves code out of the query.
     */
    @POST("me/imported_subscriptions/finalize")
    fun finalizeImportedSubscriptions(@Query("code") verificationCode: String?): Call<JsonElement>

    // Feeds, polls and the profile's introduction

    @GET("spaces/{spaceId}/feed")
    fun getSpaceFeed(
        @Path("spaceId") spaceId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("post_type") postType: String?,
        @Query("sort") sort: String?,
    ): Call<ListData<FeedData>>

    /** The posts of space [spaceId] pinned as [pinType], in their pinned order. */
    @GET("spaces/{spaceId}/pinned_posts")
    fun getPinnedFeed(
        @Path("spaceId") spaceId: Long,
        @Query("pin_type") pinType: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<FeedData>>

    /**
     * Saved posts page like the space feeds and answer the same FeedData type.
     */
    @GET("me/saved_posts")
    fun getSavedPostsFeed(@Query("page") page: Int, @Query("per_page") perPage: Int): Call<ListData<FeedData>>

    /** Answers the current user's answer as the server counted it. */
    @POST("posts/{postId}/poll_answers")
    fun answerPoll(@Path("postId") postId: Long, @Body choice: ChoiceBodyData): Call<AnswerData>

    /**
     * Answers the questions whose answers generateAboutMe takes in its body map.
     */
    @GET("networks/{networkId}/about_me/questions")
    fun getAboutMeQuestions(@Path("networkId") networkId: Long): Call<AboutMeQuestionsData>

    /** [body]: "answers", the questions mapped to the member's answers. */
    @POST("networks/{networkId}/about_me")
    fun generateAboutMe(@Path("networkId") networkId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<AboutMeData>

    // Gifts

    /** Gifts member [userId] received or sent ([type]: "received" or "sent"), newest first. */
    @GET("members/{userId}/gift_transactions")
    fun getGiftTransactions(
        @Path("userId") userId: Long,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<GiftTransactionData>>

    // Settings

    /** The switches of the spaces the user belongs to, one page. */
    @GET("me/space_notification_settings")
    fun getSpaceNotificationSettings(@Query("page") page: Int, @Query("per_page") perPage: Int): Call<ListData<NotificationSettingsData>>

    /**
     * Leaving uses DELETE on spaces/{spaceId}/membership, a different path from joinFlexSpace's
     * POST join.
     */
    @DELETE("spaces/{spaceId}/membership")
    fun leaveFlexSpace(@Path("spaceId") spaceId: Long): Call<JsonElement>

    /**
     * Takes no parameters, so the summary is that of the session's user.
     */
    @GET("me/payments_summary")
    fun getPaymentsSummary(): Call<PaymentsSummaryData>

    /**
     * One checklist per network id.
     */
    @GET("networks/{networkId}/welcome_checklist")
    fun getWelcomeChecklist(@Path("networkId") networkId: Long): Call<WelcomeChecklistData>

    // Onboarding

    /** [body]: "answers", question ids mapped to the answers given. */
    @POST("networks/me/request_access_answers")
    fun submitNetworkRequestAccessAnswers(@Body body: Map<String, @JvmSuppressWildcards Any?>): Call<JsonElement>

    /** [body]: "answers", question ids mapped to the answers given. */
    @POST("bundles/{bundleId}/profile_question_answers")
    fun submitProfileQuestionAnswers(
        @Path("bundleId") bundleId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<RequestAccessAnswerListData>

    /** The user's membership of bundle [bundleId]; plan_id -1 when there is none. */
    @GET("bundles/{bundleId}/membership_status")
    fun fetchInternalMembershipStatus(@Path("bundleId") bundleId: Long): Call<InternalMembershipStatusData>

    /**
     * Same POST path and parameters as createExternalMembershipStatus; the two differ only in the
     * type the answer is parsed into.
     */
    @POST("bundles/{bundleId}/membership_status")
    fun createInternalMembershipStatus(
        @Path("bundleId") bundleId: Long,
        @Query("plan_id") planId: Long,
        @Query("bundle_token") bundleToken: String?,
    ): Call<InternalMembershipStatusData>

    /**
     * The same request as createInternalMembershipStatus, read as ExternalMembershipStatusData.
     */
    @POST("bundles/{bundleId}/membership_status")
    fun createExternalMembershipStatus(
        @Path("bundleId") bundleId: Long,
        @Query("plan_id") planId: Long,
        @Query("bundle_token") bundleToken: String?,
    ): Call<ExternalMembershipStatusData>

    // Posts, comments and assets

    /** [body]: "text", and optionally "space_id", "asset_id" and "link". */
    @POST("networks/{networkId}/posts")
    fun createPost(@Path("networkId") networkId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<PostData>

    /**
     * The map carries only the fields to change, serialized as the PUT body; the answer is the
     * post as stored.
     */
    @PUT("posts/{postId}")
    fun updatePost(@Path("postId") postId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<PostData>

    /** [body]: "text", and optionally "asset_id" and "link". */
    @POST("posts/{postId}/comments")
    fun createComment(@Path("postId") postId: Long, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<CommentData>

    /**
     * Same map-body form as createComment, on one existing comment; the answer is the updated
     * CommentData.
     */
    @PUT("posts/{postId}/comments/{commentId}")
    fun updateComment(
        @Path("postId") postId: Long,
        @Path("commentId") commentId: Long,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<CommentData>

    /** The file's bytes as the body, its type as the body's content type; read as a video's asset, as CallbackDispatcher 2 casts a video's answer. */
    @POST("assets")
    fun uploadAsset(@Query("filename") filename: String, @Body file: RequestBody): Call<VideoAssetData>

    /**
     * choiceId is a String path segment, and no paging parameters are sent, so the whole list
     * comes in one response.
     */
    @GET("posts/{postId}/poll_choices/{choiceId}/answerers")
    fun getPollChoiceAnswerers(@Path("postId") postId: Long, @Path("choiceId") choiceId: String): Call<ListData<MemberData>>

    /**
     * Both parameters are nullable, and a null one is left out of the query.
     */
    @GET("gifs")
    fun searchGifs(@Query("query") query: String?, @Query("pos") position: String?): Call<TenorGifData>

    // Search

    @GET("search")
    fun search(
        @Query("query") query: String,
        @Query("space_id") spaceId: Long?,
        @Query("tag_ids") tagIds: String?,
        @Query("sort") sort: String,
        @Query("order") order: String,
        @Query("page") page: Int,
    ): Call<ListData<SearchResultData>>

    // Members' custom fields and segments

    @GET("members/{memberId}/custom_fields")
    fun getMemberCustomFields(
        @Path("memberId") memberId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("include_badges") includeBadges: Boolean,
        @Query("visibility") visibility: String,
        @Query("only_with_responses") onlyWithResponses: Boolean,
    ): Call<ListData<CustomFieldData>>

    /**
     * Segments of one custom field for one member, paged.
     */
    @GET("members/{memberId}/custom_fields/{customFieldId}/segments")
    fun getMemberCustomFieldSegments(
        @Path("memberId") memberId: Long,
        @Path("customFieldId") customFieldId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<SegmentData>>

    /**
     * The search term goes under the name search, not query as in most other searches here.
     */
    @GET("custom_fields/{customFieldId}/segments")
    fun searchCustomFieldSegments(
        @Path("customFieldId") customFieldId: Long,
        @Query("search") searchTerm: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Call<ListData<SegmentData>>

    /**
     * Reads one segment by id.
     */
    @GET("segments/{segmentId}")
    fun getSegment(@Path("segmentId") segmentId: Long): Call<SegmentData>

    // Courses and quizzes

    @GET("spaces/{spaceId}/course/progress")
    fun getCourseProgress(@Path("spaceId") spaceId: Long): Call<CourseProgressData>

    /**
     * The course content comes as one unpaged list of CourseContentTinyData.
     */
    @GET("spaces/{spaceId}/course/content")
    fun getCourseContent(@Path("spaceId") spaceId: Long): Call<ListData<CourseContentTinyData>>

    /**
     * Starting is the only call here that yields an attempt without being given an attempt id; the
     * other quiz calls address attempts by id.
     */
    @POST("quizzes/{quizId}/attempts")
    fun startQuizAttempt(@Path("quizId") quizId: Long): Call<QuizAttemptData>

    /**
     * Reads an attempt's current state by quiz and attempt id.
     */
    @GET("quizzes/{quizId}/attempts/{attemptId}")
    fun getQuizAttempt(@Path("quizId") quizId: Long, @Path("attemptId") attemptId: Long): Call<QuizAttemptData>

    /**
     * Answers the attempt as QuizAttemptData after completion.
     */
    @POST("quizzes/{quizId}/attempts/{attemptId}/complete")
    fun completeQuizAttempt(@Path("quizId") quizId: Long, @Path("attemptId") attemptId: Long): Call<QuizAttemptData>

    /**
     * Each call sends one question_id and choice_id pair. The answer is raw JSON, so the attempt's
     * state as QuizAttemptData comes from getQuizAttempt or completeQuizAttempt.
     */
    @POST("quizzes/{quizId}/attempts/{attemptId}/answers")
    fun submitQuizAnswer(
        @Path("quizId") quizId: Long,
        @Path("attemptId") attemptId: Long,
        @Query("question_id") questionId: Long,
        @Query("choice_id") choiceId: Long,
    ): Call<JsonElement>

    // Gifts, wallets, payments and security

    @GET("gifts")
    fun getGiftDefinitions(): Call<ListData<GiftDefinitionData>>

    /**
     * One summary per member id.
     */
    @GET("members/{memberId}/gamification_summary")
    fun getGamificationSummary(@Path("memberId") memberId: Long): Call<GamificationSummaryData>

    /**
     * Lists the wallets created through createWallet.
     */
    @GET("me/wallets")
    fun getWallets(): Call<ListData<Wallet>>

    /**
     * The tax id is percent-encoded as a query value.
     */
    @GET("tax_ids/validation")
    fun validateTaxId(@Query("tax_id") taxId: String): Call<TaxData>

    /**
     * DELETE on the path that setupMFAAuthenticator posts to, with no Authorization override.
     */
    @DELETE("networks/{networkId}/mfa/authenticator")
    fun resetMFAAuthenticator(@Path("networkId") networkId: Long): Call<JsonElement>
}
