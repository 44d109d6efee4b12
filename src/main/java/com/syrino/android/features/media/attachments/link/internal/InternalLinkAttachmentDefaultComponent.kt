package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a internal link; a tap is routed by ActionRouter kind 25. */
class InternalLinkAttachmentDefaultComponent(model: InternalLinkAttachmentModel) :
    LinkAttachmentComponent<InternalLinkAttachmentDefaultComponent, InternalLinkAttachmentModel>(model, 25)
{
    override val layoutResource: Int
        get() = R.layout.component_internal_link_attachment
}
