package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.data.json.PromptData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One profile prompt as its card shows it: the prompt, and whether the card is playing its
 * "done" transition (the member answered it) before it leaves its set.
 */
class IndividualPromptModel(var prompt: PromptData = PromptData()) : BaseComponentModel<IndividualPromptModel>()
{
    var isInTransition: Boolean = false
}
