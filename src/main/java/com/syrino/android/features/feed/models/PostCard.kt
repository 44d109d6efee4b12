/*
 * Wraps one feed item's post as a card model. The companion's create picks a card subclass from
 * the post's server type string. The instance exposes the post's fields through getters that read
 * feedData.post on every access, so nothing is cached between calls. Network operations go through
 * NetworkPresenter, and their completions are handed to runner objects built from this card and
 * the caller's callback. Local mutators write straight into the shared PostData. Of these,
 * updateFromPostData and the two video realtime updates then call notifyChange. Colours and text
 * styling branch on contrastStyle, which subclasses may override.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.features.content.posts.ContentController
import app.callbacks2.DispatchedAction
import android.content.Context
import androidx.annotation.CallSuper
import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.data.ActivityOnPostData
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import org.apache.commons.lang3.ObjectUtils
import app.ui.actions2.PostActionRunner
import app.ui.actions2.PostCardTimeTextBuilder
import app.ui.actions2.PostSavedActionRunnable
import app.ui.actions2.PostUpdateConsumer
import strings.SpaceAndLocationTextBuilder
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Open so that type-specific cards can override the open getters. A plain PostCard is what create
 * falls back to for types it does not list.
 */
open class PostCard(feedData: FeedData) : FeedCard(feedData)
{
    companion object
    {
        @DimenRes
        const val FIXED_CARD_HEIGHT_RES = R.dimen.post_card_quick_post_fixed_height
        @DimenRes
        const val DETAIL_IMAGE_CARD_MIN_HEIGHT_RES = R.dimen.post_card_detail_image_min_height

        // Literal token in feedData.story that storyText swaps for a relative time. The backslash
        // stops Kotlin from reading it as a string template.
        private const val STORY_TIME_PLACEHOLDER: String = "\$TIME"
        private const val LOCATION_LENGTH_LIMIT: Int = 25

        @JvmStatic
        @JvmOverloads
        fun create(
            feedItem: FeedData = FeedData()
        ): PostCard
        {
            // Dispatches on the raw type string, and several types share a card: introduction and
            // tip both become QuickPostCard, while space_page, article and quiz all go through
            // ArticleCard.create. Any string not listed, including an empty one, is logged and
            // gives a base PostCard, so create always returns a card.
            return when (feedItem.post.type)
            {
                "introduction" -> QuickPostCard(feedItem)
                "space_page" -> ArticleCard.create(feedItem)
                "tip" -> QuickPostCard(feedItem)
                "event" -> EventCard(feedItem)
                "poll" -> PollCard.create(feedItem)
                "article" -> ArticleCard.create(feedItem)
                "quiz" -> ArticleCard.create(feedItem)
                "event_page" -> EventCard(feedItem)
                else ->
                {
                    Timber.d("Invalid Post passed in create(): ID: '${feedItem.id}', post type: '${feedItem.post.type}'")
                    empty(feedItem)
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): PostCard
        {
            return PostCard(feedData)
        }

        // Wraps bare PostData in a FeedData first, so the same type dispatch applies to posts that
        // did not come from a feed.
        @JvmStatic
        fun create(postItem: PostData): PostCard
        {
            val feedItem = FeedData.fromPostData(postItem)
            return create(feedItem)
        }
    }

    open val reactingEnabled: Boolean
        get() = true

    /**
     * True for a host or moderator on any post, and otherwise only for the post's author.
     */
    open val canCurrentUserDelete: Boolean
        get()
        {
            return User.current().isHostOrModerator()
                || isCurrentUserPost
        }

    open val canCurrentUserEdit: Boolean
        get() = false

    open val canCurrentUserShare: Boolean
        get() = true

    open val commentsEnabled: Boolean
        get() = post.commentsEnabled

    val commentCount: Int
        get() = post.commentCount

    open val postTypeFriendly: MNString
        get() = PostType.getDisplayString(postType)

    open val postTypePluralFriendly: MNString
        get() = PostType.getPluralDisplayString(postType)

    /**
     * LIGHT in dark theme and DEFAULT in light theme. borderColor and the colour helpers below all
     * branch on this value, so an override restyles the whole card.
     */
    open val contrastStyle: ContrastStyle
        get() = ifDarkLight(ContrastStyle.LIGHT, ContrastStyle.DEFAULT)

    /**
     * isDetailMode is not read here. Overrides receive it and may choose a different style per
     * mode.
     */
    open fun getStoryAndAttributionContrastStyle(isDetailMode: Boolean): ContrastStyle
    {
        return contrastStyle
    }

    /**
     * THEME uses the half-transparent text-on-button colour. Every style other than THEME and DARK
     * falls to the last branch.
     */
    val borderColor: MNColor
        get() = when (contrastStyle)
        {
            ContrastStyle.THEME -> contextTheme.textOnButtonColor.toHalfTransparent()
            ContrastStyle.DARK -> ifDarkLight(MNColor.grey_2, MNColor.borderColor)
            else -> ifDarkLight(MNColor.grey_6, MNColor.borderColor)
        }

    /**
     * Read through on each access. After updateFromPostData replaces feedData.post, every
     * delegating getter below returns the new post's values.
     */
    val post: PostData
        get() = feedData.post

    // region Post Delegation Getters
    open val attributedUser: MemberData
        get() = creator

    val creator: MemberData
        get() = post.creator

    /**
     * Shows createdAt when the post was never edited or was edited within the five-minute window.
     * For example, an edit four minutes after creation still shows createdAt, while an edit six
     * minutes after shows lastEditedAt.
     */
    val createdOrEditedAt: String
        get() = if (wasEditedShortlyAfterCreation || post.lastEditedAt.isBlank()) post.createdAt else post.lastEditedAt

    // True when the post was edited less than five minutes after it was created
    val wasEditedShortlyAfterCreation: Boolean
        get() = post.lastEditedAt.isNotBlank()
            && TimeKeeper.getDateDiff(post.createdAt, post.lastEditedAt, TimeUnit.MILLISECONDS) < 300000L

    /**
     * Builds a new AssetData on each call, so setting fields on the result does not change the
     * post.
     */
    val mainImageAsAsset: AssetData
        get()
        {
            val asset = AssetData()
            asset.id = post.getMainImageId()
            asset.assetUrl = post.mainImageUrl
            asset.isImage = true

            return asset
        }

    val mainVideoExternalAssetId: Long
        get() = post.mainVideoExternalAssetId

    val postId: Long
        get() = post.getId()

    val reactions: List<EmojiReactionData>
        get() = post.reactions

    val postStatus: String
        get() = post.getStatus()

    val postText: String
        get() = post.text

    val postTitle: String
        get() = post.title

    val postType: String
        get() = post.type

    val location: String
        get() = post.location

    val postAttachment: BaseAttachment
        get() = post.toAttachment()

    /**
     * Creates new Tag objects on every access, so each use of owningSpaceTag or owningSpaceId maps
     * the whole list again.
     */
    val tags: List<Tag>
        get() = post.tags.map { Tag.create(it) }

    /**
     * Takes the first tag that is an ownable space type. If there is none, it returns Tag.create()
     * rather than null.
     */
    val owningSpaceTag: Tag
        get() = tags.firstOrNull { it.isOwnableSpaceType }
            ?: Tag.create()

    val owningSpaceId: Long
        get() = owningSpaceTag.id

    /**
     * Requires both the video flag and an external asset id of at least zero. A video post whose
     * id is -1 reports false.
     */
    val hasVideoAttachment: Boolean
        get() = post.isVideo && post.mainVideoExternalAssetId > -1

    val videoAsAsset: VideoAssetData
        get()
        {
            val asset = VideoAssetData()
            asset.id = post.mainVideoExternalAssetId

            // Only the statuses "posted" and "processing" set the asset status. Any other post
            // status leaves the asset's default status as it is.
            when (post.getStatus())
            {
                "posted" ->
                    asset.status = "complete"
                "processing" ->
                    asset.status = "processing"
            }
            // Captions carry over only when the attachment built from the post is a
            // VideoAttachment; otherwise the value is false.
            asset.isCaptionsEnabled = (postAttachment as? VideoAttachment)?.isCaptionsEnabled ?: false
            return asset
        }

    val shareLink: String
        get() = post.link

    // endregion

    open val locationEnabled: Boolean
        get() = location.isNotBlank() && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)

    val thumbnailImageUrl: String
        get() = post.mainImageUrl

    /**
     * Clones the FeedData and runs create on the copy. The copy therefore gets the subclass
     * matching its post type, not necessarily this instance's class.
     */
    fun clone(): PostCard
    {
        return create(ObjectUtils.clone(feedData))
    }

    // region General Getters
    fun delete(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Deleting Post [$postId]...")
        // Success goes through a PostSavedActionRunnable bound to this card. Errors are passed
        // through MNCallback.safeInvoke.
        NetworkPresenter.deletePost(
            handler,
            postId,
            PostSavedActionRunnable(this, onSuccess, 0),
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }

    open fun refresh(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // When post.isNotEmpty() is false, success is reported at once without a network call.
        if (post.isNotEmpty())
        {
            // The fetched post goes to a PostUpdateConsumer bound to this card. Unlike delete,
            // onError is passed through directly rather than wrapped in safeInvoke.
            NetworkPresenter.getPost(
                handler,
                postId,
                true,
                PostUpdateConsumer(this, onSuccess, 0),
                onError
            )
        }
        else
        {
            MNCallback.safeInvoke(onSuccess)
        }
    }

    fun deleteComment(
        handler: SubscriptionHandler,
        comment: Comment,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        // Binds both this card and the deleted comment into the completion, along with onSuccess.
        NetworkPresenter.deleteComment(
            handler,
            postId,
            comment.id,
            DispatchedAction(this, comment, 9, onSuccess),
            onError
        )
    }

    fun moveToDraft(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Uses the same PostUpdateConsumer completion as refresh, with a different mode number.
        NetworkPresenter.updatePostToDraft(handler, postId, PostUpdateConsumer(this, onSuccess, 1), onError)
    }

    val hasCurrentUserBookmarked: Boolean
        get() = User.current().hasSavedPost(postId)

    val hasCurrentUserCommented: Boolean
        get() = User.current().hasCommentedOnPost(postId)

    val hasCurrentUserMuted: Boolean
        get() = User.current().hasMutedPost(postId)

    val hasCurrentUserMutedBefore: Boolean
        get() = User.current().hasMutedBefore()

    fun toggleBookmark(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Chooses between remove and save from the current user's saved state at the moment of the
        // call.
        if (hasCurrentUserBookmarked)
        {
            Timber.d("Removing Saved Post [$postId]...")
            NetworkPresenter.removeSavedPost(
                handler,
                postId,
                PostSavedActionRunnable(this, onSuccess, 1),
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
        else
        {
            Timber.d("Saving Post [$postId]...")
            NetworkPresenter.savePost(
                handler,
                postId,
                PostSavedActionRunnable(this, onSuccess, 2),
                { error -> MNCallback.safeInvoke(onError, error) }
            )
        }
    }

    // endregion
    fun notifyCommentAdded(comment: CommentData)
    {
        val postData = post
        // Only counters change here, and no notifyChange follows. For example, counts of 5 total
        // and 3 root become 6 and 4 for a top-level comment, or 6 and 3 for a reply.
        postData.commentCount += 1

        if (!comment.hasParent())
        {
            postData.rootCommentCount += 1
        }
    }

    fun hasMainImage(): Boolean
    {
        return post.mainImageUrl.isNotBlank()
    }

    // region Location and Date
    fun buildDateText(isDetailMode: Boolean, context: Context): MNString
    {
        // PostCardTimeTextBuilder produces the text, and this method only wraps it in an MNString.
        // The two methods below use the other constructor with a mode number.
        return mnString(PostCardTimeTextBuilder(context, this, isDetailMode))
    }

    fun buildLocationAndDateText(isDetailMode: Boolean, context: Context): MNString
    {
        return mnString(PostCardTimeTextBuilder(this, isDetailMode, context, 2))
    }

    fun buildLocationAndDateTextSimplified(isDetailMode: Boolean, context: Context): MNString
    {
        return mnString(
            PostCardTimeTextBuilder(this, isDetailMode, context, 0)
        )
    }

    val storyText: String
        get()
        {
            // Every occurrence of the token is replaced with the long relative form of actionAt,
            // and a story without the token is returned unchanged. The formatting context comes
            // from TechDebt because a getter has none passed in.
            return feedData.story.replace(
                STORY_TIME_PLACEHOLDER,
                TimeWizard.formatRelative(
                    feedData.actionAt,
                    TimeFormat.Relative.Long,
                    context = TechDebt.getContext()
                )
            )
        }

    /**
     * isDetailMode is not read in this base version. The result is true when at least one tag is
     * visible and is not a space placeholder, and false when there are no tags.
     */
    open fun hasVisibleFeedTags(isDetailMode: Boolean): Boolean =
        tags.any { it.isVisible && !it.isSpacePlaceholder() }

    fun hasStoryText(feedContext: Int): Boolean
    {
        // With PRIVACY_BREAKDOWN enabled, only the story counts. Otherwise, a card with a blank
        // story still reports story text when the visibility warning applies.
        return if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled())
        {
            storyText.isNotBlank()
        }
        else
        {
            shouldShowVisibilityContextWarning(feedContext) || storyText.isNotBlank()
        }
    }

    /**
     * Only feedContext 0 can trigger the warning, and only when the owning space is a FlexSpace
     * that is paid, private or secret.
     */
    fun shouldShowVisibilityContextWarning(feedContext: Int): Boolean =
        feedContext == 0
            && owningSpaceTag.isAnyType("FlexSpace")
            && owningSpaceTag.isAnyPrivacy(SpacePrivacy.PAID, SpacePrivacy.PRIVATE, SpacePrivacy.SECRET)

    fun getNonFillableItemsColor(): MNColor
    {
        return when (contrastStyle)
        {
            ContrastStyle.THEME -> contextTheme.textOnButtonColor
            ContrastStyle.DARK -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            else -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
        }
    }

    /**
     * Matches getNonFillableItemsColor except in the final branch, where filled items take the
     * theme link colour.
     */
    fun getFillableItemsColor(filled: Boolean): MNColor
    {
        return when (contrastStyle)
        {
            ContrastStyle.THEME -> contextTheme.textOnButtonColor
            ContrastStyle.DARK -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
            else ->
            {
                if (filled)
                {
                    contextTheme.linkColor
                }
                else
                {
                    ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                }
            }
        }
    }

    fun setupInformationText(
        textComponent: TextComponent,
        isDetailMode: Boolean,
        infoText: MNString
    )
    {
        // Sets margins, style, colour, a single line with ellipsis and the text on the component's
        // model, and calls markDirty only after all of these are set.
        textComponent.withTopMarginRes(R.dimen.margin_micro)
        textComponent.withDefaultHorizontalMargins()
        val textModel = textComponent.model
        textModel.styleResourceId = R.style.TextStyle_XS_Regular
        val color = when (contrastStyle)
        {
            ContrastStyle.THEME -> contextTheme.textOnButtonColor
            ContrastStyle.DARK -> ifDarkLight(MNColor.grey_6, MNColor.textPrimaryColor)
            else -> ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
        }
        textModel.color = color
        textModel.maxLines = 1
        textModel.setUseEllipsisOverflow(true)
        textModel.setText(infoText)
        textModel.markDirty()
    }

    /**
     * Without location, only the owning space's name is shown. With location enabled, the builder
     * produces the combined text.
     */
    fun buildSpaceAndLocationText(): MNString =
        if (!locationEnabled)
        {
            owningSpaceTag.name
        }
        else
        {
            mnString(SpaceAndLocationTextBuilder(this, 12))
        }

    // endregion

    /**
     * Whether the given video tracking id is the one that marks this post's video as completed
     */
    fun triggersVideoCompletion(videoTrackingId: Int): Boolean =
        post.triggerCompleteVideoId == videoTrackingId

    fun updateFromPostData(postData: PostData)
    {
        // Replaces the whole post object. onFeedDataUpdated runs before notifyChange, so observers
        // are notified only after it has finished.
        feedData.post = postData
        onFeedDataUpdated()
        notifyChange()
    }

    fun updateFromRealtime(payload: VideoTranscodingFinishedData)
    {
        // Only the status changes. videoAsAsset then maps "posted" to a "complete" asset status.
        post.setStatus(payload.postStatus)
        notifyChange()
    }

    fun updateFromRealtime(payload: VideoThumbnailCapturedData)
    {
        // Updates both the image id and the URL, so mainImageAsAsset and thumbnailImageUrl reflect
        // the captured thumbnail.
        post.setMainImageId(payload.thumbnailAssetId)
        post.mainImageUrl = payload.thumbnailUrl
        notifyChange()
    }

    /**
     * Overrides must call super to keep the comment count updated. This base version does not call
     * notifyChange.
     */
    @CallSuper
    open fun updateFromRealtime(payload: ActivityOnPostData)
    {
        post.commentCount = payload.commentCount
    }

    val isCurrentUserPost: Boolean
        get() = User.current().isSelf(post.creator)

    /**
     * True for a host or moderator of the owning space, or for the post's author.
     */
    val isHostOrModeratorOrCreator: Boolean
        get() = owningSpaceTag.isHostOrModerator() || isCurrentUserPost

    fun updateReactions(
        selectedEmoji: String,
        currentUserReactions: MutableList<CurrentUserEmojiReactionData>,
        onComplete: () -> Unit = {}
    )
    {
        // Matching is by base emoji. A selection whose base equals that of an existing reaction
        // removes that reaction instead of adding a second one, and the stored reaction's full
        // emoji is used, not the newly selected one.
        val baseEmoji = selectedEmoji.getBaseEmoji()
        val userSelectedReaction = currentUserReactions.firstOrNull { it.baseEmoji == baseEmoji }

        val fullEmoji = userSelectedReaction?.emoji ?: selectedEmoji
        val isRemoving = userSelectedReaction != null

        // Mutates the caller's list in place, adding or removing one entry per call.
        if (userSelectedReaction != null)
        {
            currentUserReactions.remove(userSelectedReaction)
        }
        else
        {
            currentUserReactions.add(
                CurrentUserEmojiReactionData(baseEmoji, fullEmoji).apply {
                    emoji = fullEmoji
                    targetableId = postId
                    targetableType = TargetableType.POST
                }
            )
        }

        // currentUserReacted is passed isRemoving, which is true when the user had already reacted
        // with this base emoji. The two runners receive fullEmoji and baseEmoji in opposite
        // argument order.
        post.reactions = processReactionUpdate(
            post.reactions,
            baseEmoji = baseEmoji,
            emoji = fullEmoji,
            currentUserReacted = isRemoving,
            onUpdate = PostActionRunner(0, this, fullEmoji, baseEmoji, onComplete, isRemoving),
            onDelete = PostActionRunner(1, this, baseEmoji, fullEmoji, onComplete, isRemoving)
        )
    }

    val isCourseItem: Boolean
        get() = this is CourseItemCard

    /**
     * The JvmName keeps this getter from clashing with the isNotCourseItem() function below. An
     * is-prefixed property's getter would otherwise get that same JVM name.
     */
    @get:JvmName("isNotCourseItemValue")
    val isNotCourseItem: Boolean
        get() = !isCourseItem

    /** The same as [isNotCourseItem], for callers that ask it as a function. */
    fun isNotCourseItem(): Boolean = !isCourseItem

    /** The attribution's title (where the post was made): the post's space opens. */
    fun onTitleClick()
    {
        // Selects the owning space tag in the content controller and navigates there. A post with
        // no space tag passes the empty Tag.create().
        ContentController.selectTag(owningSpaceTag).go()
    }

    /** Where opening a card's post leads: its detail screen, or straight to a new comment. */
    enum class NavigationType
    {
        DETAIL,
        COMMENT,
    }

    /**
     * The server type is the raw post type string and the class type is the concrete card
     * subclass. For an unlisted type, this shows the unknown type next to PostCard.
     */
    override fun toString() = "Post ID: ${postId}; Server Type: $postType; Class Type: ${javaClass.simpleName}"
}
