package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/** Payload of a realtime "activity on post" event: the post and its new comment count. */
class ActivityOnPostData
{
    @SerializedName("post_id")
    var postId: Long = -1

    @SerializedName("comment_count")
    var commentCount: Int = 0
}
