/*
 * Turns a separator model into one centred, faded, single-line time label. onInitializeLayout
 * creates the label and adds it to the frame, and onPopulateView writes to that same label each
 * time the model is shown, so it has to run after the layout is initialised.
 */
package com.syrino.android.features.chat.component.detail

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [ChatSeparatorModel]: the time centred between two runs of messages. The layout is an
 * empty frame; the label is built into it once.
 */
class ChatSeparatorComponent(model: ChatSeparatorModel) :
    BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model)
{
    private lateinit var timeView: TextView

    override val layoutResource: Int
        get() = R.layout.component_chat_separator

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        // 8 dp converted to pixels and truncated to an int; at a density of 2.0 this is 16 px
        // above and below the label.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        timeView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            alpha = 0.6f
            setPadding(0, padding, 0, padding)
        }
        (view as FrameLayout).addView(timeView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
        ))
    }

    override fun onPopulateView()
    {
        timeView.text = model.timestamp
        // INVISIBLE rather than GONE keeps the label's padded height, so the separator takes the
        // same space whether or not a time shows. An empty timestamp hides the label even when
        // hasTimestamp is set.
        timeView.visibility = if (model.hasTimestamp && model.timestamp.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        // With a shadow, the radius is 2 with a downward offset of 1, in black at alpha 0x40.
        // Without one, the radius is 0, which removes the shadow layer.
        val shadow = if (model.hasShadow) 2f else 0f
        timeView.setShadowLayer(shadow, 0f, shadow / 2, Color.argb(0x40, 0, 0, 0))
    }

    override fun onRenderLayout() = Unit
}
