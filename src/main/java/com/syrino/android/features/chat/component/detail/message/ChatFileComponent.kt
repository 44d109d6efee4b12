/*
 * Shows a chat message as a file prompt. onInitializeLayout sets fixed styling once, and
 * onPopulateView fills in the file name, a download click and the elevation from the model.
 */
package com.syrino.android.features.chat.component.detail.message

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class ChatFileComponent(model: ChatMessageModel) : BaseComponent<ChatFileComponent, ChatMessageModel>(model)
{
    private val b by AutoComponentViewBinding(this) { ComponentChatFileBinding.bind(rootView) }

    override val layoutResource: Int
        get() = R.layout.component_chat_file

    override fun onInitializeLayout(view: View)
    {
        b.filePrompt.run {
            // The name color is one of two color resources, picked by ifDarkLight; the remove
            // button is turned off before any model data is applied.
            setFileNameTextColorRes(2131100694 ifDarkLight 2131100642)
            toggleRemoveButton(false)
        }
    }

    override fun onPopulateView()
    {
        b.filePrompt.run {
            setFileName(model.message.fileName)
            // A click on the prompt uses asset data built for download from the message link.
            setDefaultClickListener(AssetData.createForDownload(model.message.link))
            setIconColor()
            // Inside run, this is the prompt itself, so hasShadow switches the prompt's own
            // elevation at LOW_ELEVATION.
            ViewHelper.toggleElevation(model.hasShadow, Elevation.LOW_ELEVATION, this)
        }
    }

    override fun onRenderLayout()
    {

    }
}
