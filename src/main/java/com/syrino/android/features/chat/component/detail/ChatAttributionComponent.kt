/*
 * Builds a one-line attribution for a chat message in code inside the frame inflated from its
 * layout: the sender's name, then a smaller, faded send time. Population copies the name and time
 * from the model and applies or removes a drop shadow. Render layout turns taps on the line into
 * the member's id for the profile handler, or makes the line not clickable when there is no
 * handler.
 */
package com.syrino.android.features.chat.component.detail

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [ChatAttributionModel]: the sender's name and, when wanted, the send time after it. The
 * layout is an empty frame; the line is built into it once.
 */
class ChatAttributionComponent(model: ChatAttributionModel) :
    BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model)
{
    private lateinit var nameView: TextView
    private lateinit var timeView: TextView

    override val layoutResource: Int
        get() = R.layout.component_chat_attribution

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        nameView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            maxLines = 1
        }
        timeView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            maxLines = 1
            alpha = 0.6f
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(nameView)
            addView(timeView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginStart = (8 * context.resources.displayMetrics.density).toInt() })
        }
        (view as FrameLayout).addView(row)
    }

    override fun onPopulateView()
    {
        nameView.text = model.member.fullName
        timeView.text = model.timestamp
        // The time shows only when the model wants it and has one, so an empty timestamp never
        // leaves a gap after the name.
        timeView.visibility = if (model.hasTimestamp && model.timestamp.isNotEmpty()) View.VISIBLE else View.GONE
        // A soft shadow keeps the name readable over chat backgrounds.
        val shadow = if (model.hasShadow) 2f else 0f
        // Radius 2 with a 1 px downward offset, in black at about a quarter opacity; a radius of 0
        // removes the shadow when hasShadow is false.
        nameView.setShadowLayer(shadow, 0f, shadow / 2, Color.argb(0x40, 0, 0, 0))
        timeView.setShadowLayer(shadow, 0f, shadow / 2, Color.argb(0x40, 0, 0, 0))
    }

    override fun onRenderLayout()
    {
        val handler = model.onUserProfileClickHandler
        if (handler == null) {
            rootView.setOnClickListener(null)
            rootView.isClickable = false
        } else {
            // The member id is read when tapped, so a member set on the model after rendering is
            // the one passed.
            rootView.setOnClickListener { handler.accept(model.member.id) }
        }
    }
}
