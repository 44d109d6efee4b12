package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a external link card. */
class ExternalLinkAttachmentModel : LinkAttachmentModel()
{
    val externalLinkAttachment: ExternalLinkAttachment
        get() = attachment as? ExternalLinkAttachment ?: ExternalLinkAttachment(EmbeddedLinkData())
}
