package com.syrino.android.features.feed.cards.prompt.profile.segment

import app.callbacks2.UiActionRunner
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * The full-width prompt to fill in the network's segment field (the primary custom field), with
 * the members who share the member's answers suggested below it once they are in. A tap drops
 * the suggestions and opens the profile editor (app UiActionRunner 3).
 */
class LargeSegmentPromptCard(model: IndividualPromptModel) : LargeIndividualPromptCard(model)
{
    /** The suggested members, loaded page by page (app IndexedCallback 4 loads the next one). */
    val completeSuggestedMembersModel = CompleteSuggestedMembersModel()

    override fun onPromptClicked() = UiActionRunner(this, 3).run()
}
