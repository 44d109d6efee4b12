/*
 * Pairs a poll post's id with the id of the choice picked on it; fromAnswerData builds one from an
 * answer.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * What the current user answered on one poll post.
 */
class UserPollData : JsonData()
{
    @SerializedName("post_id") var postId: Long = -1
    @SerializedName("choice_id") var choiceId: String = ""

    /**
     * Both parts are needed, so a post id of -1 or a blank choice id means empty.
     */
    override fun isEmpty(): Boolean = postId < 0 || choiceId.isBlank()

    companion object
    {
        @JvmStatic
        fun fromAnswerData(postId: Long, answer: AnswerData): UserPollData
        {
            return UserPollData().apply {
                this.postId = postId
                // Only the chosen option's id is kept from the answer.
                this.choiceId = answer.choice.id
            }
        }
    }
}
