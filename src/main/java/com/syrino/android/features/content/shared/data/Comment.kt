package com.syrino.android.features.content.shared.data

import app.callbacks2.CommentReactionAction
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getBaseEmoji
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

/**
 * A comment on a post, with the card of that post: reactions and sharing need the post's space and
 * id, which come from the card.
 */
class Comment private constructor(
    @JvmField val postCard: PostCard,
    val data: CommentData,
) : Serializable
{
    companion object
    {
        private const val serialVersionUID = 1L

        /** The comment [data] on post [postId]; the post's card is the stored one, if any. */
        @JvmStatic
        fun create(postId: Long, data: CommentData): Comment =
            Comment(Feed.findCardByPostId(postId) ?: PostCard.empty(), data)

        @JvmStatic
        fun create(postCard: PostCard, data: CommentData): Comment = Comment(postCard, data)
    }

    /** The post's card, by its shorter name. */
    val card: PostCard
        get() = postCard

    val id: Long
        get() = data.id

    val parentId: Long
        get() = data.parentId

    val creator: PersonThinData
        get() = data.user

    /** Kept in step by hand when replies are added or deleted. */
    var replyCount: Int
        get() = data.replyCount
        set(value) { data.replyCount = value }

    /** A top-level comment, not a reply. Callers read it both as a property and as isParent(). */
    @get:JvmName("isParentValue")
    val isParent: Boolean
        get() = !data.hasParent()

    fun isParent(): Boolean = isParent

    /** The current user wrote this comment. */
    val isUserComment: Boolean
        get() = User.current().isSelf(creator)

    /** A video attached to the comment is still being transcoded (the server predicts its end). */
    val isVideoProcessing: Boolean
        get() = data.predictedCompletionTime.isNotBlank()

    /** The comment's text (may hold HTML links). */
    val text: String
        get() = data.text

    val postId: Long
        get() = data.postId

    val createdAt: String
        get() = data.createdAt

    val updatedAt: String
        get() = data.updatedAt

    /** When the server expects the attached video to be ready; blank when none is processing. */
    val predictedCompletionTime: String
        get() = data.predictedCompletionTime

    /** The reactions on the comment, grouped by base emoji. */
    var reactions: List<EmojiReactionData>
        get() = data.reactions
        set(value) { data.reactions = value }

    /**
     * Toggles the current user's [selectedEmoji] reaction, as PostCard.updateReactions does for a
     * post: [currentUserReactions] (the user's mutable CurrentUserEmojiReactionData list) and
     * [reactions] change at once, then the server is told; [onComplete] runs when it answers.
     */
    fun updateReactions(selectedEmoji: String, currentUserReactions: List<*>, onComplete: () -> Any? = {})
    {
        @Suppress("UNCHECKED_CAST")
        val mine = currentUserReactions as MutableList<CurrentUserEmojiReactionData>
        val baseEmoji = selectedEmoji.getBaseEmoji()
        val existing = mine.firstOrNull { it.baseEmoji == baseEmoji }
        // Removing sends the variant the user holds; adding sends the selected one.
        val fullEmoji = existing?.emoji ?: selectedEmoji
        if (existing != null) mine.remove(existing)
        else mine.add(CurrentUserEmojiReactionData(baseEmoji, fullEmoji).apply {
            emoji = fullEmoji
            targetableId = id
            targetableType = TargetableType.COMMENT
        })
        reactions = processReactionUpdate(
            reactions,
            baseEmoji = baseEmoji,
            emoji = fullEmoji,
            currentUserReacted = existing != null,
            onUpdate = { CommentReactionAction(0, this, baseEmoji, fullEmoji, mine, onComplete).invoke() },
            onDelete = { CommentReactionAction(1, this, baseEmoji, fullEmoji, mine, onComplete).invoke() }
        )
    }
}
