package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a plan link card. */
class PlanLinkAttachmentModel : LinkAttachmentModel()
{
    val planLinkAttachment: PlanLinkAttachment
        get() = attachment as? PlanLinkAttachment ?: PlanLinkAttachment(EmbeddedLinkData())
}
