/*
 * Draws an editable settings value as a tappable row, showing the title and the saved value (or
 * the hint when that is empty), over an editor panel that stays hidden until openCamera shows it.
 * The row and the two buttons each get a SettingsEditClickListener bound to this component, with
 * its own number: 0 for the row, 1 for save and 2 for cancel. Typing is mirrored into
 * model.dirtyText by a text watcher, while the row keeps showing model.inputText. A busy or
 * disabled model locks the editor's buttons and field but not the row.
 */
package com.syrino.android.features.settings.components

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import settings.SettingsEditClickListener
import kotlin.reflect.KProperty

/**
 * Renders a [SettingsEditModel]: a row with the title and saved value that opens an editor below
 * it (the "camera") with save and cancel buttons.
 */
class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model)
{
    companion object
    {
        /** Read by first-commit Java listeners compiled against delegated view properties; unused. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = emptyArray()
    }

    /** True while the editor is open. */
    @JvmField
    var isCameraOpen: Boolean = false

    private lateinit var titleView: TextView
    private lateinit var valueView: TextView
    private lateinit var editorView: LinearLayout
    private lateinit var inputView: EditText
    private lateinit var saveButton: Button
    private lateinit var cancelButton: Button

    /**
     * Builds the view tree in code and fills the lateinit views, which every later method reads,
     * so this must have run first.
     */
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        titleView = TextView(context)
        valueView = TextView(context)
        inputView = EditText(context)
        saveButton = Button(context).apply { setText(android.R.string.ok) }
        cancelButton = Button(context).apply { setText(android.R.string.cancel) }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(valueView)
            setOnClickListener(SettingsEditClickListener(this@SettingsEditComponent, 0))
        }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
            addView(cancelButton)
            addView(saveButton)
        }
        editorView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Starts hidden; only openCamera shows it and closeCamera hides it again.
            visibility = View.GONE
            addView(inputView)
            addView(buttons)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(row)
            addView(editorView)
        }
        // The root is the layout the binding class binds; the content goes inside it.
        return ComponentSettingsEditBinding.inflate(inflater, parent, false).root.apply { addView(content) }
    }

    override fun onInitializeLayout(view: View)
    {
        saveButton.setOnClickListener(SettingsEditClickListener(this, 1))
        cancelButton.setOnClickListener(SettingsEditClickListener(this, 2))
        inputView.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?)
            {
                // Every edit lands in dirtyText, including the setText in openCamera, and a null
                // Editable becomes an empty string.
                model.dirtyText = s?.toString().orEmpty()
            }
        })
    }

    /** Opens the editor on the saved value. */
    fun openCamera()
    {
        // A second open returns early, so text typed so far is not reset.
        if (isCameraOpen) return
        isCameraOpen = true
        // Resets dirtyText to inputText before the text goes into the field, so the editor starts
        // from the saved value. The setText below fires the watcher, which writes the same text
        // back.
        model.discardEdit()
        inputView.setText(model.dirtyText)
        // Puts the cursor at the end: for a saved value "abc" the selection index is 3.
        inputView.setSelection(inputView.text.length)
        editorView.visibility = View.VISIBLE
        inputView.requestFocus()
    }

    /** Closes the editor; unless [keepEdit], what was typed since the last save is dropped. */
    fun closeCamera(keepEdit: Boolean)
    {
        isCameraOpen = false
        // With keepEdit, the typed text stays in dirtyText until the next openCamera resets it to
        // inputText.
        if (!keepEdit) model.discardEdit()
        editorView.visibility = View.GONE
        // Refreshes the row so it shows the model's inputText as it now stands.
        onPopulateView()
    }

    override fun onRenderLayout()
    {
        // Busy counts as disabled. For example, an enabled but busy model gives false, which locks
        // save, cancel and the field.
        val enabled = model.isEnabled && !model.isBusy
        saveButton.isEnabled = enabled
        cancelButton.isEnabled = enabled
        inputView.isEnabled = enabled
    }

    override fun onPopulateView()
    {
        titleView.text = model.title.get(viewContext)
        // An empty saved value shows the hint instead: an inputText of "" displays editorHint.
        valueView.text = model.inputText.ifEmpty { model.editorHint.get(viewContext) }
        inputView.hint = model.editorHint.get(viewContext)
    }

    /**
     * Both state changes go through onRenderLayout, which reads isEnabled and isBusy together.
     */
    override fun onShowSpinner(busy: Boolean) = onRenderLayout()

    override fun onEnableChanged(enabled: Boolean) = onRenderLayout()
}
