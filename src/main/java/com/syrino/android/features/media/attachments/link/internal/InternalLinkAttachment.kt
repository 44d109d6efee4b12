package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A page of the network (a post, a space page) linked from the text. */
class InternalLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
