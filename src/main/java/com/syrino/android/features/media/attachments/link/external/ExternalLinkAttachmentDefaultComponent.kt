package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a external link; a tap is routed by ActionRouter kind 18. */
class ExternalLinkAttachmentDefaultComponent(model: ExternalLinkAttachmentModel) :
    LinkAttachmentComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model, 18)
{
    override val layoutResource: Int
        get() = R.layout.component_external_link_attachment
}
