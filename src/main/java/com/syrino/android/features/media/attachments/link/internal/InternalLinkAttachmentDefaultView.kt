package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.features.media.attachments.link.LinkAttachmentView

/** The default card of a link to a page of the network. */
class InternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkAttachmentView(context, attrs, defStyleAttr, small = false, removeKind = 8)
