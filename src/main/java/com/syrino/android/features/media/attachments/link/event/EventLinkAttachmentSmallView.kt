package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.features.media.attachments.link.LinkAttachmentView

/** The small card of an event link. */
class EventLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkAttachmentView(context, attrs, defStyleAttr, small = true, removeKind = 5)
