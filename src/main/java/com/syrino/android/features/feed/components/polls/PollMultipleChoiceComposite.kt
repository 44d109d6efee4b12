package com.syrino.android.features.feed.components.polls

import app.billing.ActionDispatcher
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.ui.components.ContainerComponent

/**
 * A list poll card. A tapped option is voted for, or, once the member has voted, opens the
 * option's public answerers (ActionDispatcher 7).
 */
class PollMultipleChoiceComposite(model: PollMultipleChoiceCompositeModel) :
    PollComposite<PollMultipleChoiceComposite, PollMultipleChoiceCompositeModel, PollMultipleChoiceCard>(model)
{
    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollMultipleChoiceComponent(PollMultipleChoiceModel()).also { it.onChoiceClick = ActionDispatcher(this, 7) }

    override fun renderPollComponent(component: BasePollComponent<*, *>)
    {
        (component as PollMultipleChoiceComponent).model.poll = model.cardModel
        component.populateView()
    }
}
