package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a space link card. */
class SpaceLinkAttachmentModel : LinkAttachmentModel()
{
    val spaceLinkAttachment: SpaceLinkAttachment
        get() = attachment as? SpaceLinkAttachment ?: SpaceLinkAttachment(EmbeddedLinkData())
}
