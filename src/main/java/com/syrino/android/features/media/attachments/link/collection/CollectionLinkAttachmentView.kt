package com.syrino.android.features.media.attachments.link.collection

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.features.media.attachments.link.LinkAttachmentView

/** The card of a collection link. */
class CollectionLinkAttachmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkAttachmentView(context, attrs, defStyleAttr, small = false, removeKind = 3)
