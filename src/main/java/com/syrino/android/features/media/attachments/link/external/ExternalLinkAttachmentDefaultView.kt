package com.syrino.android.features.media.attachments.link.external

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.features.media.attachments.link.LinkAttachmentView

/** The default card of an outside link. */
class ExternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinkAttachmentView(context, attrs, defStyleAttr, small = false, removeKind = 6)
