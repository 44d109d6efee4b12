/*
 * Shows a chat message's link as text and passes taps to the model's click action.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatLinkComponent(model: ChatMessageModel) : BaseComponent<ChatLinkComponent, ChatMessageModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentChatLinkBinding.bind(rootView) }


    override val layoutResource: Int
        get() = R.layout.component_chat_link

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        b.messageLink.run {
            // The link string is shown as it is, without the HTML parsing that the text and emoji
            // components apply.
            text = model.message.link
            toggleTextShadow(model.hasShadow)
        }
    }

    override fun onRenderLayout()
    {
        // The lambda reads model.onClickListener when the tap happens, so a null listener makes
        // the tap do nothing.
        b.messageLink.setOnClickListener { model.onClickListener?.selectedAction() }
    }
}
