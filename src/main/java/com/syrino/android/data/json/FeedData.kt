package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmStatic

/**
 * One item of a feed: the post and the story line the feed shows above it, such as
 * "Anna commented $TIME", with the time of that action.
 *
 * Not here yet: `space` (the feed item's space as an app model; waits for a way to build a Space
 * from its data in app.models.spaces).
 */
class FeedData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("post") var post: PostData = PostData()
    @SerializedName("story") var story: String = ""
    @SerializedName("action_at") var actionAt: String = ""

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
