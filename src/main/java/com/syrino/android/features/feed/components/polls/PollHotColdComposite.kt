package com.syrino.android.features.feed.components.polls

import app.billing.ActionDispatcher
import com.syrino.android.features.feed.models.PollHotColdCard
import com.syrino.android.ui.components.ContainerComponent

/** A hot-cold poll card; a step tapped on the scale is sent as the vote (ActionDispatcher 6). */
class PollHotColdComposite(model: PollHotColdCompositeModel) :
    PollComposite<PollHotColdComposite, PollHotColdCompositeModel, PollHotColdCard>(model)
{
    override fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *> =
        PollHotColdComponent(PollHotColdModel().also { it.onVote = ActionDispatcher(this, 6) })

    override fun renderPollComponent(component: BasePollComponent<*, *>)
    {
        (component as PollHotColdComponent).model.poll = model.cardModel
        component.populateView()
    }
}
