/*
 * Loads the next page of presence members. On success the result count goes to the fragment's
 * memberPresenceFetchNextOnSuccess consumer. An error or a no-op only returns the avatar bar model
 * to idle.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.ui.components.AvatarBarModel

suspend fun MemberPresence.fetchMoreMembers(
    conversationDetailFragment: LegacyBaseConversationDetailFragment,
    fetchMoreComponentModel: AvatarBarModel
) {
    when (val result = nextPageLoadStrategy.fetchMore()) {
        is PageLoadResult.Success -> conversationDetailFragment.memberPresenceFetchNextOnSuccess.accept(
            result.resultCount
        )
        is PageLoadResult.Error -> fetchMoreComponentModel.markIdle()
        PageLoadResult.NoOp -> fetchMoreComponentModel.markIdle()
    }
}
