package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The small card of a plan link; a tap is routed by ActionRouter kind 29. */
class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel) :
    LinkAttachmentComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model, 29)
{
    override val layoutResource: Int
        get() = R.layout.component_plan_link_small_attachment
}
