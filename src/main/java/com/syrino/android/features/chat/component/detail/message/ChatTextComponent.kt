/*
 * Renders a chat message's HTML text with an optional shadow. Taps on links inside the text go to
 * model.onLinkClicked, and long presses go to the model's long-click action.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatTextComponent(model: ChatMessageModel) : BaseComponent<ChatTextComponent, ChatMessageModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_chat_text

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        b.messageText.run {
            setTextAsHtml(model.message.htmlText)
            toggleTextShadow(model.hasShadow)
            // This is set in onPopulateView, so it is set again each time the view is populated; a
            // null onLinkClicked ignores link taps.
            setOnLinkClickedListener { model.onLinkClicked?.invoke(it) }
        }
    }

    override fun onRenderLayout()
    {
        // The long press is consumed only when a listener is set and selectedAction() returns
        // non-null; otherwise false passes it on.
        b.messageText.setOnLongClickListener { model.onLongClickListener?.selectedAction()?.let { return@setOnLongClickListener true }; false }
    }
}
