package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.R
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent

/** The card of a collection link; a tap is routed by ActionRouter kind 9. */
class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) :
    LinkAttachmentComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model, 9)
{
    override val layoutResource: Int
        get() = R.layout.component_collection_link_attachment
}
