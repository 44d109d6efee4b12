package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a space link; a tap runs the model's handler, else opens the link. */
class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model, -1)
{
    override val layoutResource: Int
        get() = R.layout.component_space_link_attachment
}
