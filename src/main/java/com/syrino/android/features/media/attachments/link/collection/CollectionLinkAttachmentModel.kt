package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachmentModel

/** The model of a collection link card. */
class CollectionLinkAttachmentModel : LinkAttachmentModel()
{
    val collectionAttachment: CollectionLinkAttachment
        get() = attachment as? CollectionLinkAttachment ?: CollectionLinkAttachment(EmbeddedLinkData())
}
