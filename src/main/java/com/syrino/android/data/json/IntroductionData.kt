package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

/**
 * The user's introduction: a post whose text shows as "about me" on the profile.
 */
class IntroductionData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("text") var text: String = ""

    override fun isEmpty(): Boolean = id < 0

    companion object
    {
        /** The introduction a just-created introduction post stands for. */
        @JvmStatic
        fun fromPost(post: PostData): IntroductionData = IntroductionData().also {
            it.id = post.getId()
            it.text = post.text
        }
    }
}
