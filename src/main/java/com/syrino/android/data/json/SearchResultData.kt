package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.flexspaces.data.FlexSpaceData

/**
 * One hit of a search: a member, a post (of any post type), a comment, a space or a segment.
 * [type] is the result kind as the server numbers it (e.g. 30 simple post, 32 article, 33 event);
 * exactly one of the payload fields is filled, the others stay empty.
 * A bundle listed among search results travels in [bundle].
 *
 * Not here yet: `gallery`.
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

    fun isMember(): Boolean = user.isNotEmpty()

    fun isComment(): Boolean = comment.isNotEmpty()

    fun isFlexSpace(): Boolean = flexSpace.isNotEmpty()

    fun isSegment(): Boolean = segment.isNotEmpty()

    /**
     * The space this result stands for: a flex space or a segment, else the empty space. A flex
     * space already cached this session is the one returned, so screens share its instance.
     */
    fun toSpace(): Space = when {
        isFlexSpace() -> Spaces.get(flexSpace.id) as? FlexSpaceImpl ?: FlexSpaceImpl(flexSpace)
        isSegment() -> SegmentImpl(segment)
        else -> OwnableSpace.EMPTY
    }

    override fun isEmpty(): Boolean = id.isBlank()
}
