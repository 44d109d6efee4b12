package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A page outside the app linked from the text. */
class ExternalLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
