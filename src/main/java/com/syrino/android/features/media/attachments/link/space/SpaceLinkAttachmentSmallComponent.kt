package com.syrino.android.features.media.attachments.link.space

import app.callbacks2.UiActionRunner
import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a space link; a tap runs UiActionRunner 5 (the model's handler, else the link). */
class SpaceLinkAttachmentSmallComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model, -1)
{
    override fun onTapped() = UiActionRunner(this, 5).run()

    override val layoutResource: Int
        get() = R.layout.component_space_link_small_attachment
}
