package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** Realtime notice that a course space got new coursework (a lesson or section published). */
class NewCourseworkEventData : JsonData() {
    @SerializedName("space_id") var spaceId: Long = -1
    @SerializedName("course_id") var courseId: Long = -1

    override fun isEmpty(): Boolean = spaceId < 0
}
