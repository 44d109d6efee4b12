package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.data.json.space.SegmentData

/**
 * One hit of a search: a member, a post (of any post type), a comment, a space or a segment.
 * [type] is the result kind as the server numbers it (e.g. 30 simple post, 32 article, 33 event);
 * exactly one of the payload fields is filled, the others stay empty.
 *
 * Not here yet: toSpace()/toFlexSpace() (wait for a way to build a Space from its data in
 * app.models.spaces), `bundle` (waits for BundleThinData, which waits for toSpace()), and
 * `gallery`.
 */
class SearchResultData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("type") var type: Int = -1
    @SerializedName("tag") var tag: TagData = TagData()
    @SerializedName("user") var user: MemberData = MemberData()
    @SerializedName("post") var post: PostData = PostData()
    @SerializedName("comment") var comment: CommentData = CommentData()
    @SerializedName("flex_space") var flexSpace: OwnableSpaceData = OwnableSpaceData()
    @SerializedName("segment") var segment: SegmentData = SegmentData()

    fun isMember(): Boolean = user.isNotEmpty()

    fun isComment(): Boolean = comment.isNotEmpty()

    fun isFlexSpace(): Boolean = flexSpace.isNotEmpty()

    fun isSegment(): Boolean = segment.isNotEmpty()

    override fun isEmpty(): Boolean = id.isBlank()
}
