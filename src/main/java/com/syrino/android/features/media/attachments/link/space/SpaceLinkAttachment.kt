package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A space of the network linked from the text. */
class SpaceLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
