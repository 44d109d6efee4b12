package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A plan of the network linked from the text, to buy or join. */
class PlanLinkAttachment(link: EmbeddedLinkData) : LinkAttachment(link)
