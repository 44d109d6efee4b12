/*
 * Builds one conversation-list row in code inside the frame inflated from the item layout. The row
 * holds a name-and-last-message column that takes the spare width, with an unread badge at the
 * end. Initialisation builds the views once, population copies the name, last message and unread
 * count from the model's conversation, and render layout sets or clears the tap handler.
 */
package com.syrino.android.features.chat.component

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Draws a [ConversationListItemModel]: the conversation's name (bold while it has unread
 * messages), its newest loaded message and the unread count. The layout is an empty frame; the
 * row is built into it once.
 */
class ConversationListItemComponent(model: ConversationListItemModel) :
    BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model)
{
    private lateinit var nameView: TextView
    private lateinit var messageView: TextView
    private lateinit var unreadView: TextView

    override val layoutResource: Int
        get() = R.layout.component_chat_list_item

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        // Pixels per dp, so the 16 dp padding below is 32 px at a density of 2.
        val dp = context.resources.displayMetrics.density
        nameView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            maxLines = 1
        }
        messageView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            maxLines = 1
            alpha = 0.7f
        }
        unreadView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            gravity = Gravity.CENTER
        }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(nameView)
            addView(messageView)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = (16 * dp).toInt()
            // Vertical padding is half the horizontal: 16 dp at the sides, 8 dp at the top and
            // bottom.
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(unreadView)
        }
        (view as FrameLayout).addView(row)
    }

    override fun onPopulateView()
    {
        val conversation = model.conversation
        val unread = conversation.data.unreadCount
        nameView.text = conversation.data.name
        nameView.setTypeface(null, if (unread > 0) Typeface.BOLD else Typeface.NORMAL)
        val last = conversation.lastMessage
        // An empty last message clears the text and removes the line, so the name alone is centred
        // vertically in the row.
        messageView.text = if (last.isEmpty()) "" else last.text
        messageView.visibility = if (last.isEmpty()) View.GONE else View.VISIBLE
        unreadView.text = unread.toString()
        // Zero or fewer unread messages hide the badge; the count is still written, so it is
        // current when the badge is shown.
        unreadView.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    override fun onRenderLayout()
    {
        val handler = model.onClickHandler
        if (handler == null)
        {
            rootView.setOnClickListener(null)
            // setOnClickListener(null) leaves the view clickable, so the flag is reset to stop the
            // row taking taps.
            rootView.isClickable = false
        }
        else
        {
            // The handler reads model.conversation at tap time, so a conversation set later is the
            // one passed.
            rootView.setOnClickListener { handler.accept(model.conversation) }
        }
    }
}
