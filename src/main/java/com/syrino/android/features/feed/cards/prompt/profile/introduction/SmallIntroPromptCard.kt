package com.syrino.android.features.feed.cards.prompt.profile.introduction

import app.consumers.ActionRouter
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/** Asks the member to introduce themselves; a tap opens the introduction screen (ActionRouter 24). */
class SmallIntroPromptCard(model: IndividualPromptModel) : SmallIndividualPromptCard(model)
{
    override fun onPromptClicked()
    {
        ActionRouter(this, 24).run()
    }
}
