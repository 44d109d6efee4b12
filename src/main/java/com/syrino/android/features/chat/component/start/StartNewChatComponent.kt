package com.syrino.android.features.chat.component.start

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The "start a new chat" row: its text and what a tap does. */
class StartNewChatModel : BaseComponentModel<StartNewChatModel>()
{
    var text: String = ""
        private set

    var onClickHandler: MNAction? = null
        private set

    fun setText(text: String): StartNewChatModel = apply { this.text = text }

    fun setOnClickHandler(handler: MNAction?): StartNewChatModel = apply { onClickHandler = handler }
}

/**
 * The row over the conversation list that starts a new chat. The layout is an empty frame; the
 * row's text view is built into it once.
 */
class StartNewChatComponent(model: StartNewChatModel) : BaseComponent<StartNewChatComponent, StartNewChatModel>(model)
{
    private lateinit var textView: TextView

    override val layoutResource: Int
        get() = R.layout.component_start_new_chat

    override fun onInitializeLayout(view: View)
    {
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        textView = TextView(view.context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(MNColor.textPrimaryColor.get(view))
            setPadding(padding, padding, padding, padding)
        }
        (view as FrameLayout).addView(textView)
    }

    override fun onPopulateView()
    {
        textView.text = model.text
    }

    override fun onRenderLayout()
    {
        rootView.setOnClickListener { model.onClickHandler?.run() }
    }
}
