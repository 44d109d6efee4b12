package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a internal link; a tap is routed by ActionRouter kind 26. */
class InternalLinkAttachmentSmallComponent(model: InternalLinkAttachmentModel) :
    LinkAttachmentComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model, 26)
{
    override val layoutResource: Int
        get() = R.layout.component_internal_link_small_attachment
}
