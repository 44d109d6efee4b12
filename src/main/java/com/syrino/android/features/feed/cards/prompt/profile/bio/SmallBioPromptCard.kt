package com.syrino.android.features.feed.cards.prompt.profile.bio

import app.consumers.ActionRouter
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/** Asks the member for a short bio; a tap opens the bio screen (ActionRouter 17). */
class SmallBioPromptCard(model: IndividualPromptModel) : SmallIndividualPromptCard(model)
{
    override fun onPromptClicked()
    {
        ActionRouter(this, 17).run()
    }
}
