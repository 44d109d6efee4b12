package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** An event linked from the text (its page, time and place come with the link). */
class EventLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
