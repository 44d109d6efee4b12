package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One lesson or prompt of a course's table of contents.
 */
class CourseContentTinyData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("title") var title: String = ""
    @SerializedName("prompt_type") var promptType: String = ""
    @SerializedName("completed") var completed: Boolean = false

    override fun isEmpty(): Boolean = id < 0
}
