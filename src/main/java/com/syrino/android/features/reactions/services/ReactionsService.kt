/*
 * Suspending queries for the current user's emoji reactions on posts, on one post's comments, or
 * in one conversation. Each is paged by page and perPage and returns either a list or a
 * CommandError.
 */
package com.syrino.android.features.reactions.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData

interface ReactionsService {
    suspend fun fetchCurrentUserPostReactions(page: Int, perPage: Int): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>
    suspend fun fetchCurrentUserCommentReactions(postId: Long, page: Int, perPage: Int): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>
    suspend fun fetchCurrentUserChatReactions(conversationId: Long, page: Int, perPage: Int): SimpleResult<ListData<CurrentUserEmojiReactionData>, CommandError>
}
