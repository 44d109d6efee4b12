package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.carousel.data.DiscoveryGallery
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.flexspaces.data.FlexSpaceData

/**
 * One hit of a search: a member, a post (of any post type), a comment, a space or a segment.
 * [type] is the result kind as the server numbers it (e.g. 30 simple post, 32 article, 33 event);
 * exactly one of the payload fields is filled, the others stay empty.
 * A bundle listed among search results travels in [bundle]; a gallery row (a titled carousel of
 * further results) in [gallery].
 */
class SearchResultData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("type") var type: Int = -1
    @SerializedName("tag") var tag: TagData = TagData()
    @SerializedName("user") var user: MemberData = MemberData()
    @SerializedName("post") var post: PostData = PostData()
    @SerializedName("comment") var comment: CommentData = CommentData()
    @SerializedName("flex_space") var flexSpace: FlexSpaceData = FlexSpaceData()
    @SerializedName("segment") var segment: SegmentData = SegmentData()
    @SerializedName("bundle") var bundle: BundleThinData = BundleThinData()
    @SerializedName("gallery") var gallery: DiscoveryGallery = DiscoveryGallery()
    /** A link into the app (a screen of it rather than content), shown as its own kind of result. */
    @SerializedName("app_link") var appLink: EmbeddedLinkData = EmbeddedLinkData()

    fun isMember(): Boolean = user.isNotEmpty()

    fun isComment(): Boolean = comment.isNotEmpty()

    fun isFlexSpace(): Boolean = flexSpace.isNotEmpty()

    fun isSegment(): Boolean = segment.isNotEmpty()

    fun isAppLink(): Boolean = appLink.isNotEmpty()

    /** A gallery row: a titled carousel with at least one result in it. */
    fun isGallery(): Boolean = gallery.items.isNotEmpty()

    /** The result stands for a space (a flex space or a segment) rather than for content in one. */
    val isSpaceOrganization: Boolean
        get() = isFlexSpace() || isSegment()

    /** The space of a space result (see [toSpace]); the empty space for any other result. */
    val space: Space
        get() = toSpace()

    /**
     * The flex space of this result: the one cached this session if there is one (taking the
     * result's last activity), else a new one made from [flexSpace]. With [cache] the space is
     * (re)cached, so later lookups of its id find it.
     */
    fun toFlexSpace(cache: Boolean): FlexSpace
    {
        val space = (Spaces.get(flexSpace.id) as? FlexSpaceImpl)?.also { it.data.lastActivityAt = flexSpace.lastActivityAt } ?: FlexSpaceImpl(flexSpace)
        return if (cache) Spaces.cache(space) else space
    }

    /**
     * The space this result stands for: a flex space or a segment, else the empty space. A flex
     * space already cached this session is the one returned, so screens share its instance.
     */
    fun toSpace(): Space = when {
        isFlexSpace() -> toFlexSpace(false)
        isSegment() -> SegmentImpl(segment)
        else -> OwnableSpace.EMPTY
    }

    override fun isEmpty(): Boolean = id.isBlank()
}
