/*
 * Builds the percentage poll widget, with each vote going to ActionDispatcher 8 of this card, and
 * on each render gives it the card's poll and repopulates it.
 */
package com.syrino.android.features.feed.components.polls

import app.billing.ActionDispatcher
import com.syrino.android.features.feed.models.PollPercentageCard
import com.syrino.android.ui.components.ContainerComponent

/** A percentage poll card; the value the member sends is the vote (ActionDispatcher 8). */
class PollPercentageComposite(model: PollPercentageCompositeModel) :
    PollComposite<PollPercentageComposite, PollPercentageCompositeModel, PollPercentageCard>(model)
{
    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollPercentageComponent(PollPercentageModel().also { it.onVote = ActionDispatcher(this, 8) })

    /**
     * The cast holds because createPollComponent builds a PollPercentageComponent.
     */
    override fun renderPollComponent(component: BasePollComponent<*, *>)
    {
        (component as PollPercentageComponent).model.poll = model.cardModel
        // The poll is set first, so hasPoll is true by the time this repopulates the widget.
        component.populateView()
    }
}
