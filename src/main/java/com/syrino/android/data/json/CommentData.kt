package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.reactions.data.EmojiReactionData

/**
 * A comment on a post. A reply has a parent; replyToId is the comment the reply thread hangs
 * from.
 */
class CommentData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("post_id") var postId: Long = -1
    @SerializedName("parent_id") var parentId: Long = -1
    @SerializedName("reply_to_id") var replyToId: Long = -1
    @SerializedName("text") var text: String = ""
    @SerializedName("created_at") var createdAt: String = ""
    @SerializedName("updated_at") var updatedAt: String = ""
    /** When the server expects the comment's video to finish processing (ISO 8601). */
    @SerializedName("predicted_completion_time") var predictedCompletionTime: String = ""
    @SerializedName("user") var user: PersonThinData = PersonThinData()
    @SerializedName("reply_count") var replyCount: Int = 0
    /** The image attached to the comment; blank for none. */
    @SerializedName("image_url") var imageUrl: String = ""
    /** The link the comment's text embeds, shown as a preview. */
    @SerializedName("embedded_link") var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()

    /** The reactions grouped by base emoji, with their counts. */
    @SerializedName("reactions") var reactions: List<EmojiReactionData> = emptyList()

    fun hasParent(): Boolean = parentId > 0

    override fun isEmpty(): Boolean = id < 0
}
