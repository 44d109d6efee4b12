package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The default card of a plan link; a tap is routed by ActionRouter kind 28. */
class PlanLinkAttachmentDefaultComponent(model: PlanLinkAttachmentModel) :
    LinkAttachmentComponent<PlanLinkAttachmentDefaultComponent, PlanLinkAttachmentModel>(model, 28)
{
    override val layoutResource: Int
        get() = R.layout.component_plan_link_attachment
}
