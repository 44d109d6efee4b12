package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A message shown in a toast bar; the text may be HTML with links. A tapped link goes to
 * [onLinkClicked], or is opened like any other link when there is none.
 */
class ToastModel : BaseComponentModel<ToastModel>() {
    var text: MNString = MNString.EMPTY
        private set
    var isHtmlText: Boolean = false
        private set
    var onLinkClicked: MNConsumer<String>? = null

    fun setText(text: MNString, html: Boolean = false): ToastModel = apply {
        this.text = text
        isHtmlText = html
    }.markDirty()

    /** A link in the text was tapped. */
    fun signalLinkClicked(url: String) {
        val listener = onLinkClicked
        if (listener != null) listener.accept(url) else UrlUtil.handleUrl(url)
    }
}
