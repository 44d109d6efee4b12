package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a event link card. */
class EventLinkAttachmentModel : LinkAttachmentModel()
{
    val eventLinkAttachment: EventLinkAttachment
        get() = attachment as? EventLinkAttachment ?: EventLinkAttachment(EmbeddedLinkData())
}
