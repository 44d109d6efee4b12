/*
 * Shows a poll link attachment in one of two layouts. Each populate pass empties the composite,
 * then adds either the small or the default child according to model.isSmall. Both children are
 * built once from the shared model.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class PollLinkAttachmentComposite(model: PollLinkAttachmentModel) : BaseCompositeComponent<PollLinkAttachmentComposite, PollLinkAttachmentModel>(model) {

    val defaultComponent = PollLinkAttachmentDefaultComponent(model)
    val smallComponent = PollLinkAttachmentSmallComponent(model)

    override fun onPopulateView() {
        clearAllComponents()

        if (model.isSmall) {
            addComponent(smallComponent)
        } else {
            addComponent(defaultComponent)
        }
    }

    override fun onSetupComponents() {}

    override fun onRenderLayout() {}

}
