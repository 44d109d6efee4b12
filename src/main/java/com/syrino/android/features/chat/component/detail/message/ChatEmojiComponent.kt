/*
 * Renders a chat message's HTML text in the text-message binding, applies the model's shadow flag,
 * and runs the model's long-click action on a long press.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatEmojiComponent(model: ChatMessageModel) : BaseComponent<ChatEmojiComponent, ChatMessageModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentChatTextBinding.bind(rootView) }

    override val layoutResource: Int
        get() = 2131558472

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        b.messageText.run {
            setTextAsHtml(model.message.htmlText)
            toggleTextShadow(model.hasShadow)
        }
    }

    override fun onRenderLayout()
    {
        // The press is consumed (returns true) only when onLongClickListener is set and
        // selectedAction() gives a non-null result; otherwise false lets the long press go on to
        // other handlers.
        b.messageText.setOnLongClickListener { model.onLongClickListener?.selectedAction()?.let { return@setOnLongClickListener true }; false }
    }
}
