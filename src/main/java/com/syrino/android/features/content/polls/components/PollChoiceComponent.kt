/*
 * Builds a choice row in code, a one-line text field beside a remove icon, and adds it to the root
 * of the component_poll_choice layout. Edits flow from the field to ConsumerDispatcher kind 0.
 * onPopulateView writes the model's text back into the field under the populating flag, so that
 * write is not taken for an edit. The remove icon calls model.signalRemoveClick, which acts only
 * while the model is enabled, and onRenderLayout applies that enabled state and the theme colors
 * to the field.
 */
package com.syrino.android.features.content.polls.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.deferred.DeferredValue
import app.dispatch7.ConsumerDispatcher
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A poll choice being written: its text field and a button that removes it. */
class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(model)
{
    private lateinit var field: EditText
    /**
     * True only while onPopulateView sets the field's text, so the watcher skips that change.
     */
    private var populating = false

    override val layoutResource: Int
        get() = R.layout.component_poll_choice

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        field = EditText(context).apply { isSingleLine = true }
        // ConsumerDispatcher kind 0 copies the text into the choice and signals the change.
        val onText = ConsumerDispatcher(this, 0)
        field.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable)
            {
                if (!populating) onText.accept(s)
            }
        })
        val remove = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { model.signalRemoveClick() }
        }
        // Width 0 with weight 1 gives the field all the width the remove icon leaves.
        row.addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(remove)
        // DeferredValue 9: the row's layout (component_poll_choice).
        (DeferredValue(this, 9).invoke() as ComponentPollChoiceBinding).root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onPopulateView()
    {
        field.hint = model.hint
        // Only differing text is written back; rewriting the same text while the member types
        // would move the cursor and fire the watcher.
        if (field.text.toString() != model.choice.text)
        {
            populating = true
            field.setText(model.choice.text)
            populating = false
        }
    }

    override fun onRenderLayout()
    {
        // A disabled field takes no typing; the remove icon itself stays clickable, but
        // signalRemoveClick ignores it while the model is disabled.
        field.isEnabled = model.isEnabled
        field.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        field.setHintTextColor(MNColor.textTertiaryColor.get(viewContext))
    }
}
