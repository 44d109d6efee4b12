package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a event link; a tap is routed by ActionRouter kind 13. */
class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel) :
    LinkAttachmentComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model, 13)
{
    override val layoutResource: Int
        get() = R.layout.component_event_link_small_attachment
}
