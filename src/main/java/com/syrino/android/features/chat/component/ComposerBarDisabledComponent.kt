package com.syrino.android.features.chat.component

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The notice shown in place of the composer when messages can't be sent in the conversation: the
 * model's message in a frame the component builds itself.
 */
class ComposerBarDisabledComponent(model: ComposerBarDisabledModel) :
    BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model)
{
    private lateinit var messageText: TextView

    override val layoutResource: Int
        get() = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View = FrameLayout(inflater.context)

    override fun onInitializeLayout(view: View)
    {
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        messageText = TextView(view.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(padding, padding, padding, padding)
        }
        (view as FrameLayout).addView(messageText)
    }

    override fun onPopulateView()
    {
        messageText.text = model.message.get(viewContext)
    }

    override fun onRenderLayout() = Unit
}
