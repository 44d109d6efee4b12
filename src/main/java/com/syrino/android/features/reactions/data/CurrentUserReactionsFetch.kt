package com.syrino.android.features.reactions.data

import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.reactions.services.ReactionsService

private const val REACTIONS_PER_PAGE = 100
private const val MAX_REACTION_PAGES = 20

/**
 * Fetches every page of the current user's reactions on targets of [type] (a [TargetableType]
 * value): all posts, the comments of post [parentId], or the messages of conversation [parentId]. Fails on the first page that fails and
 * for types the service can't fetch.
 */
suspend fun ReactionsService.getCurrentUserReactions(type: String, parentId: Long): Result<CurrentUserReactionsResponse> {
    val all = mutableListOf<CurrentUserEmojiReactionData>()
    var page = 1
    while (page <= MAX_REACTION_PAGES) {
        val result = when (type) {
            TargetableType.POST.value -> fetchCurrentUserPostReactions(page, REACTIONS_PER_PAGE)
            TargetableType.COMMENT.value -> fetchCurrentUserCommentReactions(parentId, page, REACTIONS_PER_PAGE)
            TargetableType.CHAT.value -> fetchCurrentUserChatReactions(parentId, page, REACTIONS_PER_PAGE)
            else -> return Result.failure(IllegalArgumentException("No current user reactions for '$type'"))
        }
        when (result) {
            is SimpleResult.Success -> {
                all.addAll(result.data.items)
                if (!result.data.hasMoreItems() || result.data.items.isEmpty()) break
            }
            is SimpleResult.Failure -> return Result.failure(IllegalStateException(result.error.toString()))
        }
        page++
    }
    return Result.success(CurrentUserReactionsResponse(all))
}
