package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The posts around a post in its series (a course's lessons): the one before and the one after.
 * An empty PostData means there is none on that side.
 */
class MorePostsData : JsonData()
{
    @SerializedName("previous") var previous: PostData = PostData()
    @SerializedName("next") var next: PostData = PostData()

    fun hasNext(): Boolean = next.isNotEmpty()

    fun hasPrevious(): Boolean = previous.isNotEmpty()

    override fun isEmpty(): Boolean = previous.isEmpty() && next.isEmpty()
}
