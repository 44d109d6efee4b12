package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PostData
import java.io.Serializable

/** The welcome checklist of a network as the server sends it. */
class WelcomeChecklistData : JsonData()
{
    @SerializedName("items") var items: List<ItemData> = emptyList()
    @SerializedName("is_hidden") var isHidden: Boolean = false

    /** One step: a post to read or act on, done or not. */
    class ItemData : Serializable
    {
        @SerializedName("id") var id: Long = -1
        @SerializedName("type") var type: String = ""
        @SerializedName("title") var title: String = ""
        @SerializedName("is_complete") var isComplete: Boolean = false
        @SerializedName("post") var post: PostData = PostData()
        /** What the step asks, as HTML; a suggestion's text. */
        @SerializedName("description") var description: String = ""
        /** Where a suggestion leads (a deep link). */
        @SerializedName("action_url") var actionUrl: String = ""
        /** A suggestion's picture. */
        @SerializedName("image_url") var imageUrl: String = ""
    }

    override fun isEmpty(): Boolean = items.isEmpty()
}
