package com.syrino.android.features.media.attachments.link

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.media.attachments.BaseAttachment

/**
 * A link shown as an attachment card (an event, a space page, a plan, a collection or an outside
 * page): its url, title, description and image, from the link the text embedded.
 */
open class LinkAttachment(val link: EmbeddedLinkData) : BaseAttachment()
{
    val url: String get() = link.url
    val title: String get() = link.title
    open val description: String get() = link.description
    val imageUrl: String get() = link.imageUrl

    override val isEmpty: Boolean
        get() = url.isBlank()

    /** Logs that the member opened the link from its card. */
    fun sendReadEventForEmbeddedLink()
    {
        Analytics.logEvent(EventLogBody("read embedded link", Action.CLICK.action, ObjectType.POST.type, objectId = url))
    }
}
