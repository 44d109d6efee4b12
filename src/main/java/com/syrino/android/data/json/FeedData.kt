package com.syrino.android.data.json

import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.syrino.android.presenters.network.PostDataSerializer
import kotlin.jvm.JvmStatic

/**
 * One item of a feed: the post and the story line the feed shows above it, such as
 * "Anna commented $TIME", with the time of that action.
 * A space card's item carries the suggested [space] instead of a post.
 */
class FeedData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @JsonAdapter(PostDataSerializer::class) @SerializedName("post") var post: PostData = PostData()
    @SerializedName("story") var story: String = ""
    @SerializedName("action_at") var actionAt: String = ""
    @SerializedName("space") var spaceData: FlexSpaceData? = null

    /**
     * The item's space: the session's cached copy when that space was fetched already, else one
     * built from the item's data (and cached); the empty flex space when the item has none.
     */
    val space: Space
        get()
        {
            val data = spaceData ?: return FlexSpace.EMPTY
            return Spaces.get(data.id) ?: Spaces.cache(FlexSpaceImpl(data))
        }

    override fun isEmpty(): Boolean = post.isEmpty()

    companion object
    {
        /** A feed item for a post fetched on its own (not through a feed). */
        @JvmStatic
        fun fromPostData(post: PostData): FeedData = FeedData().also {
            it.id = post.getId().toString()
            it.post = post
            it.actionAt = post.createdAt
        }
    }
}
