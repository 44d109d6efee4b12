package com.syrino.android.data.json

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.reactions.data.EmojiReactionData
import kotlin.jvm.JvmName
import timber.log.Timber

/**
 * A post as the server sends it: its text, media, the space it was posted in (the first tag) and
 * its counters and emoji reactions.
 */
open class PostData : JsonData()
{
    companion object
    {
        const val TYPE_QUESTION = "question"
        const val STATUS_POSTED = "posted"
        const val STATUS_PROCESSING = "processing"
    }

    /** Read as `id` from Kotlin and through getId()/setId() from Java and older callers. */
    @SerializedName("id")
    @get:JvmName("idValue") @set:JvmName("idValue")
    var id: Long = -1
    @SerializedName("type") var type: String = ""
    @SerializedName("status")
    @get:JvmName("statusValue") @set:JvmName("statusValue")
    var status: String = ""
    @SerializedName("title") var title: String = ""
    @SerializedName("text") var text: String = ""
    @SerializedName("link") var link: String = ""
    @SerializedName("location") var location: String = ""
    @SerializedName("created_at") @JvmField var createdAt: String = ""
    /** When the server expects the post's video to finish processing (ISO 8601). */
    @SerializedName("predicted_completion_time") var predictedCompletionTime: String = ""
    @SerializedName("last_edited_at") var lastEditedAt: String = ""
    @SerializedName("creator") var creator: MemberData = MemberData()
    @SerializedName("tags") var tags: ArrayList<TagData> = ArrayList()
    @SerializedName("comment_count") var commentCount: Int = 0
    @SerializedName("root_comment_count") var rootCommentCount: Int = 0
    @SerializedName("comments_enabled") var commentsEnabled: Boolean = true
    @SerializedName("main_image_id") private var mainImageId: Long = -1
    @SerializedName("main_image_url") var mainImageUrl: String = ""
    /** Width over height of the main image as cropped by its author; 0 keeps the image's own. */
    @SerializedName("main_image_aspect_ratio") var mainImageAspectRatio: Float = 0f
    @SerializedName("main_video_external_asset_id") var mainVideoExternalAssetId: Long = -1
    @SerializedName("is_video") var isVideo: Boolean = false
    @SerializedName("trigger_complete_video_id") var triggerCompleteVideoId: Int = -1
    @SerializedName("embedded_link") var embeddedLink: EmbeddedLinkData = EmbeddedLinkData()
    @SerializedName("captions_enabled") var isCaptionsEnabled: Boolean = false
    /** The image or video on top of an article or event. */
    @SerializedName("header_image_url") var headerImageUrl: String = ""
    @SerializedName("header_video") var headerVideo: HeaderVideoData = HeaderVideoData()
    /** The text without markup, for previews such as search results. */
    @SerializedName("simple_text") var simpleText: String = ""
    /** A course post's kind ("lesson", "quiz"), as the course's silo names it. */
    @SerializedName("prompt_type") var promptType: String = ""
    /** A poll's kind: "list" (pick one choice), "continuous" or "percentage". */
    @SerializedName("poll_type") var pollType: String = ""
    @SerializedName("are_answers_public") var areAnswersPublic: Boolean = false
    /** The reactions grouped by base emoji, with their counts. */
    @SerializedName("reactions") var reactions: List<EmojiReactionData> = emptyList()
    /**
     * The "choices" array as the server sent it: a poll's choices with their tallies
     * ([pollChoices]), or a quiz question's choices, which read the same key as their own type.
     */
    @SerializedName("choices") @JsonAdapter(RawJsonAdapter::class, nullSafe = false) var choicesJson: String = "[]"

    /** A poll's choices with their tallies. */
    val pollChoices: List<ChoiceData> get() = parseChoices(ChoiceData::class.java)

    /** The "choices" array read as a list of [type]; unreadable data gives an empty list. */
    fun <T> parseChoices(type: Class<T>): List<T> =
        try
        {
            Gson().fromJson<List<T>>(choicesJson, TypeToken.getParameterized(List::class.java, type).type) ?: emptyList()
        }
        catch (e: JsonParseException)
        {
            Timber.w(e, "Unreadable choices of post %d", id)
            emptyList()
        }

    /** Keeps a JSON value as its text and writes it back as it came. */
    class RawJsonAdapter : TypeAdapter<String>()
    {
        override fun write(out: JsonWriter, value: String?)
        {
            if (value == null) out.nullValue() else out.jsonValue(value)
        }

        override fun read(reader: JsonReader): String = JsonParser.parseReader(reader).toString()
    }

    fun getId(): Long = id

    fun setId(id: Long)
    {
        this.id = id
    }

    fun getStatus(): String = status

    fun setStatus(status: String)
    {
        this.status = status
    }

    fun getMainImageId(): Long = mainImageId

    fun setMainImageId(mainImageId: Long)
    {
        this.mainImageId = mainImageId
    }

    fun isQuestion(): Boolean = type == TYPE_QUESTION

    /** The space the post was posted in: its first tag, or an empty tag when it has none. */
    val spaceTag: Tag
        get() = tags.firstOrNull()?.let { Tag.create(it) } ?: Tag.create()

    /**
     * The media the post shows: its video (a main video id of -1 or lower is none, even when the
     * post is flagged as a video), else its main image, else the link its text embeds (a space's,
     * an event's, a plan's, a collection's or a post's of the network (internal) card by the link's
     * `link_type`, else an outside link's), else nothing.
     */
    open fun toAttachment(): BaseAttachment = when
    {
        isVideo && mainVideoExternalAssetId > -1 -> VideoAttachment().also { video ->
            video.videoId = mainVideoExternalAssetId
            video.postId = id
            video.spaceId = spaceTag.id
            video.isCaptionsEnabled = isCaptionsEnabled
            if (mainImageUrl.isNotBlank()) video.thumbnail = ImageAttachment.create(mainImageUrl)
        }
        mainImageUrl.isNotBlank() -> ImageAttachment.create(mainImageUrl)
        embeddedLink.url.isNotBlank() -> when (embeddedLink.linkType)
        {
            "space" -> SpaceLinkAttachment(embeddedLink)
            "event" -> EventLinkAttachment(embeddedLink)
            "plan" -> PlanLinkAttachment(embeddedLink)
            "collection" -> CollectionLinkAttachment(embeddedLink)
            "post" -> InternalLinkAttachment(embeddedLink)
            else -> ExternalLinkAttachment(embeddedLink)
        }
        else -> EmptyAttachment()
    }

    override fun isEmpty(): Boolean = id < 0
}
