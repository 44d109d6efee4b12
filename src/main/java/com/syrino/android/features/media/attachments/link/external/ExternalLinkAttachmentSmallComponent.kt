package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a external link; a tap is routed by ActionRouter kind 19. */
class ExternalLinkAttachmentSmallComponent(model: ExternalLinkAttachmentModel) :
    LinkAttachmentComponent<ExternalLinkAttachmentSmallComponent, ExternalLinkAttachmentModel>(model, 19)
{
    override val layoutResource: Int
        get() = R.layout.component_external_link_small_attachment
}
