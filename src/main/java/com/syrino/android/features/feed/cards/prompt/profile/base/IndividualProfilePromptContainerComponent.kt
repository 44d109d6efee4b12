package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Holds one full-width profile prompt in a feed; when the prompt changes (answered, replaced)
 * [refreshPrompt] redraws it (ConsumerDispatcher 1).
 */
class IndividualProfilePromptContainerComponent(
    model: IndividualPromptModel,
    private val card: LargeIndividualPromptCard,
) : BaseCompositeComponent<IndividualProfilePromptContainerComponent, IndividualPromptModel>(model)
{
    override fun onSetupComponents()
    {
        addComponent(card)
    }

    override fun onRenderLayout()
    {
        card.renderLayout()
    }

    override fun onPopulateView()
    {
        card.model.prompt = model.prompt
        card.populateView()
    }

    /** The container's prompt changed: the card leaves its transition and shows the prompt anew. */
    fun refreshPrompt()
    {
        card.clearTransitionState()
        if (hasRootView()) renderAndPopulate()
    }
}
