/*
 * Gson-mapped description of what an item points at: a type tag, an id and embedded objects for a
 * bundle, chat message, comment, post, space or space collection. Each content check first
 * requires `targetableType` to be something other than NONE. It then checks either that the
 * matching embedded object passes `isNotNullNorEmpty` or what type the post reports. `isEmpty`
 * looks only at the type tag, so a target with a type but no embedded objects is not empty, yet
 * every content check returns false for it.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.presenters.network.PostDataSerializer

open class TargetableData : JsonData()
{
    @SerializedName("bundle") var bundle: BundleThinData? = null
    @SerializedName("chat") var chat: ChatMessageData? = null
    @SerializedName("comment") var comment: CommentData? = null
    /**
     * The post is read through `PostDataSerializer` rather than by Gson's default field mapping.
     */
    @JsonAdapter(PostDataSerializer::class) @SerializedName("post") var post: PostData? = null
    @SerializedName("space") var space: OwnableSpaceData? = null
    @SerializedName("spaces_collection") var spacesCollection: EmbeddedLinkSpaceCollectionData? = null
    /**
     * Stays -1 when the JSON has no `targetable_id`.
     */
    @SerializedName("targetable_id") var targetableId: Long = -1
    /**
     * Either JSON key fills this field, and NONE remains when neither is present.
     */
    @SerializedName("targetable_type", alternate = ["context_targetable_type"])
    var targetableType: TargetableType = TargetableType.NONE

    val hasTargetable: Boolean
        get() = targetableType != TargetableType.NONE

    fun isAnyPost(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(post)
    }

    fun isChatMessage(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(chat)
    }

    fun isCollection(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(spacesCollection)
    }

    fun isComment(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(comment)
    }

    /**
     * The id and embedded objects are ignored here, so only a type of NONE makes this true.
     */
    override fun isEmpty(): Boolean
    {
        return !hasTargetable
    }

    /**
     * This is an exact comparison on the post's type string; a missing post gives null, which
     * never equals "event".
     */
    fun isEvent(): Boolean
    {
        return hasTargetable && post?.type == "event"
    }

    /**
     * This is any post that is not a question, poll or event; for example, a post of type "poll"
     * makes `isQuestionOrPoll` true, so this returns false.
     */
    fun isGenericPost(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(post) && !isQuestionOrPoll() && !isEvent()
    }

    fun isPlan(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(bundle)
    }

    fun isPoll(): Boolean
    {
        return hasTargetable && post?.type == "poll"
    }

    fun isQuestion(): Boolean
    {
        // Comparing with true turns the null from a missing post into false.
        return hasTargetable && post?.isQuestion() == true
    }

    fun isQuestionOrPoll(): Boolean
    {
        return isQuestion() || isPoll()
    }

    fun isSpace(): Boolean
    {
        return hasTargetable && isNotNullNorEmpty(space)
    }
}
