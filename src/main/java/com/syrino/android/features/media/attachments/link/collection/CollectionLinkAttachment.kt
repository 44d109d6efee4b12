package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A collection of spaces linked from the text; [collectionId] is the last number of its url. */
class CollectionLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
{
    val collectionId: Long
        get() = Regex("(\\d+)/?$").find(url.substringBefore('?'))?.groupValues?.get(1)?.toLongOrNull() ?: link.id
}
