package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.TagData

/**
 * A live space as the server sends it.
 */
class LiveSpaceData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("name")
    var name: String = ""

    @SerializedName("creator_id")
    var creatorId: Long = -1

    @SerializedName("online")
    var isOnline: Boolean = false

    /** Everyone in the room, hosts included. */
    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("host_count")
    var hostCount: Int = 0

    /** Whether the current user belongs to the room. */
    @SerializedName("is_member")
    var isMember: Boolean = false

    /** A few of the viewers, for the avatar row. */
    @SerializedName("viewers")
    var viewers: List<PersonTinyData> = emptyList()

    /** The stream's media url. */
    @SerializedName("url")
    var url: String = ""

    /** Width over height of the stream. */
    @SerializedName("aspect_ratio")
    var aspectRatio: Float = 1f

    @SerializedName("video_interface_image_url")
    var videoInterfaceImageUrl: String = ""

    /** The space the room runs in. */
    @SerializedName("parent_tag")
    var parentTag: TagData = TagData()

    override fun isEmpty(): Boolean = id < 0
}
