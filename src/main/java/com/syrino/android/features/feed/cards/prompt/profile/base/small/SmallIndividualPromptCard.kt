package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel

/**
 * A small profile prompt inside a prompt set ([promptSet]); answered, it leaves the set
 * (ActionRouter 8).
 */
abstract class SmallIndividualPromptCard(model: IndividualPromptModel) :
    IndividualPromptCard<SmallIndividualPromptCard>(model)
{
    /** The set the card sits in. */
    lateinit var promptSet: ProfilePromptSetContainerComponent

    /** Ends the "done" transition; with [animate] false the card shows its normal state at once. */
    fun clearTransitionState(animate: Boolean)
    {
        model.isInTransition = false
        if (hasRootView())
        {
            if (animate) rootView.animate().alpha(1f).start() else renderLayout()
        }
    }
}
