package com.syrino.android.features.reactions.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.function.Supplier

/**
 * The current user's reactions on one kind of target (posts, comments of a post, messages of a
 * conversation), as fetched or pushed by the server.
 */
class CurrentUserReactionsResponse(
    @SerializedName("data")
    val reactions: List<CurrentUserEmojiReactionData>? = null
) : Serializable {
    /** The reactions, null when the server sent none. */
    val data: Supplier<List<CurrentUserEmojiReactionData>?>
        get() = Supplier { reactions }
}
