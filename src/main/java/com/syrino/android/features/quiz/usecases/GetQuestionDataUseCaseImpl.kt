/*
 * Loads a quiz's post by passing the quiz id straight through as a post id.
 */
package com.syrino.android.features.quiz.usecases

import com.syrino.android.data.json.PostData
import com.syrino.android.features.content.posts.services.PostService

/** Reads the quiz post through [postService]. */
class GetQuestionDataUseCaseImpl(private val postService: PostService) : GetQuestionDataUseCase
{
    // No mapping happens here; the post service's result or exception is returned as is.
    override suspend fun invoke(quizId: Long): PostData = postService.getPost(quizId)
}
