package com.syrino.android.features.media.attachments.link.space

import app.callbacks2.UiActionRunner
import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a space link; a tap runs UiActionRunner 4 (the model's handler, else the link). */
class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model, -1)
{
    override fun onTapped() = UiActionRunner(this, 4).run()

    override val layoutResource: Int
        get() = R.layout.component_space_link_attachment
}
