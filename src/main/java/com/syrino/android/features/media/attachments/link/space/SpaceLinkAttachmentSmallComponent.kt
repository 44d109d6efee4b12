package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a space link; a tap runs the model's handler, else opens the link. */
class SpaceLinkAttachmentSmallComponent(model: SpaceLinkAttachmentModel) :
    LinkAttachmentComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model, -1)
{
    override val layoutResource: Int
        get() = R.layout.component_space_link_small_attachment
}
