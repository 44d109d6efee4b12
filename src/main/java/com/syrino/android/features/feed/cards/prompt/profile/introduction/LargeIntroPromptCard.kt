package com.syrino.android.features.feed.cards.prompt.profile.introduction

import app.consumers.ActionRouter
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/** The full-width introduction prompt; a tap opens the introduction screen (ActionRouter 23). */
class LargeIntroPromptCard(model: IndividualPromptModel) : LargeIndividualPromptCard(model)
{
    override fun onPromptClicked()
    {
        ActionRouter(this, 23).run()
    }
}
