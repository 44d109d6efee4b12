package com.syrino.android.features.feed.cards.prompt.profile.segment

import app.actions.SuggestedMembersFetcher
import com.syrino.android.data.contracts.PageLoadResult

/**
 * The page loader of [model]'s suggested members: asks the server for the members in the
 * primary custom field's segment (app SuggestedMembersFetcher), whose callbacks append them to the
 * model and answer the load's result.
 */
class CompleteSuggestedMembersModelLambda(val model: CompleteSuggestedMembersModel) : suspend () -> PageLoadResult
{
    override suspend fun invoke(): PageLoadResult = SuggestedMembersFetcher(this)() as PageLoadResult
}
