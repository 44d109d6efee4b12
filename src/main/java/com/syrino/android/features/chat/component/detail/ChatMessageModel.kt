package com.syrino.android.features.chat.component.detail

import android.text.TextUtils
import android.util.Patterns
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One message of the legacy chat detail list, shown as text, emoji, link, file or image thumbnail
 * depending on what its body holds; taps and long presses go to the listeners set here.
 */
class ChatMessageModel(message: ChatMessageData = ChatMessageData()) : BaseComponentModel<ChatMessageModel>()
{
    /** What a tap or long press on a message does. */
    fun interface MessageAction
    {
        fun selectedAction()
    }

    /** The parts of a message body that the message components show. */
    class Message(val data: ChatMessageData)
    {
        /** The file sent with the message, else the first web link in the body, or "" when there is none. */
        val link: String
            get() = data.asset.assetUrl.ifBlank { Patterns.WEB_URL.matcher(data.text).let { if (it.find()) it.group() else "" } }

        /** The body as HTML, with its special characters escaped and line breaks kept. */
        val htmlText: String
            get() = TextUtils.htmlEncode(data.text).replace("\n", "<br>")

        /** The last path segment of [link], without its query. */
        val fileName: String
            get() = link.substringBefore('?').substringAfterLast('/')

        /** The image the message links to, when its link is an image; "" otherwise. */
        val thumbnailUrl: String
            get() = link.takeIf { url ->
                data.asset.isImage || IMAGE_EXTENSIONS.any { url.substringBefore('?').endsWith(it, ignoreCase = true) }
            } ?: ""
    }

    var message: Message = Message(message)

    /** Whether the message text is drawn with a shadow (over images or dark bubbles). */
    var hasShadow: Boolean = false

    var onClickListener: MessageAction? = null
    var onLongClickListener: MessageAction? = null

    /** Receives the URL of a link tapped in the message text; null ignores such taps. */
    var onLinkClicked: ((String) -> Unit)? = null

    fun setMessage(data: ChatMessageData): ChatMessageModel = apply { message = Message(data) }

    fun signalLinkClicked(url: String)
    {
        onLinkClicked?.invoke(url)
    }

    private companion object
    {
        val IMAGE_EXTENSIONS = listOf(".png", ".jpg", ".jpeg", ".gif", ".webp", ".heic")
    }
}
