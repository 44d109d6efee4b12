package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a internal link card. */
class InternalLinkAttachmentModel : LinkAttachmentModel()
{
    val internalLinkAttachment: InternalLinkAttachment
        get() = attachment as? InternalLinkAttachment ?: InternalLinkAttachment(EmbeddedLinkData())
}
