/*
 * Turns the callback-based post request into a suspending call. The caller stays suspended until
 * the success callback resumes it with the post, or until the error callback resumes it by
 * throwing the CommandError.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** [PostService] over [NetworkPresenter.getPost]. */
class PostServiceImpl : PostService
{
    override suspend fun getPost(postId: Long): PostData = suspendCancellableCoroutine { continuation ->
        NetworkPresenter.getPost(null, postId, true,
            MNConsumer<PostData> { continuation.resume(it) },
            MNConsumer<CommandError> { continuation.resumeWithException(it) })
    }
}
