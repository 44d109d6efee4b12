package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How far the current user watched a video, in seconds.
 */
class VideoProgressData : JsonData()
{
    @SerializedName("video_id") var videoId: Long = -1
    @SerializedName("progress") var progress: Int = 0
    @SerializedName("completed") var completed: Boolean = false

    override fun isEmpty(): Boolean = videoId < 0
}
