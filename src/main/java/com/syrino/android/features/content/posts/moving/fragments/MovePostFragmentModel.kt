package com.syrino.android.features.content.posts.moving.fragments

import androidx.lifecycle.ViewModel
import com.syrino.android.features.feed.models.PostCard

/**
 * The state of moving [post] to another space: the ids of the posts with a move request in flight
 * (cleared once the move ended), so a second tap does not send the move again.
 */
class MovePostFragmentModel(val post: PostCard) : ViewModel()
{
    val movingPosts: MutableSet<Long> = LinkedHashSet()

    /** A move of [post] is in flight. */
    val isMoving: Boolean
        get() = post.postId in movingPosts
}
