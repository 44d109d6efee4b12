package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a event link; a tap is routed by ActionRouter kind 12. */
class EventLinkAttachmentDefaultComponent(model: EventLinkAttachmentModel) :
    LinkAttachmentComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>(model, 12)
{
    override val layoutResource: Int
        get() = R.layout.component_event_link_attachment
}
