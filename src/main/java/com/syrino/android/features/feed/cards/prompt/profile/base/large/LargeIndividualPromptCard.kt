package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel

/** A profile prompt shown on its own, full width, in an individual prompt container. */
abstract class LargeIndividualPromptCard(model: IndividualPromptModel) :
    IndividualPromptCard<LargeIndividualPromptCard>(model)
{
    /** Ends the "done" transition; the card shows its normal state again. */
    fun clearTransitionState()
    {
        model.isInTransition = false
        if (hasRootView()) renderLayout()
    }
}
