/*
 * Renders the typing model's members as one short label. On first layout a padded single-line text
 * view is added to the frame. Each populate rebuilds its text from the model's current typing
 * users, so changes in the model show only after the view is populated again.
 */
package com.syrino.android.features.chat.component.detail

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [ChatTypingModel]: "Ann is typing…", "Ann and Bob are typing…", or how many are. The
 * layout is an empty frame; the label is built into it once.
 */
class ChatTypingComponent(model: ChatTypingModel) :
    BaseComponent<ChatTypingComponent, ChatTypingModel>(model)
{
    private lateinit var label: TextView

    override val layoutResource: Int
        get() = R.layout.component_chat_typing

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        // 4 dp in pixels; the left and right sides get four times this, 16 dp.
        val padding = (4 * context.resources.displayMetrics.density).toInt()
        label = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            alpha = 0.7f
            setPadding(padding * 4, padding, padding * 4, padding)
        }
        (view as FrameLayout).addView(label)
    }

    override fun onPopulateView()
    {
        // Members with a blank name are dropped before counting, so three typing members, one of
        // them without a name, read as two names.
        val names = model.typingUsers.map { it.fullName }.filter { it.isNotBlank() }
        val resources = rootView.resources
        label.text = when (names.size)
        {
            // With no named members the label is left empty rather than hidden.
            0 -> ""
            1 -> resources.getString(R.string.s7_chat_one_typing, names[0])
            2 -> resources.getString(R.string.s7_chat_two_typing, names[0], names[1])
            else -> resources.getString(R.string.s7_chat_many_typing, names.size)
        }
    }

    override fun onRenderLayout() = Unit
}
