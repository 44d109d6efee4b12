package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A personal link being edited: the URL field, then either the title the server resolved it to
 * or an error line. Editing the URL drops an earlier resolution, so the link is resolved again.
 * The root is a FrameLayout (layout/component_link_edit.xml's root, as ComponentLinkEditBinding
 * binds it).
 */
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model)
{
    private lateinit var input: EditText
    private lateinit var resolvedView: TextView
    private lateinit var errorView: TextView
    private lateinit var spinner: ProgressBar

    /** Built in code: a FrameLayout root holding the field and its status lines. */
    override val layoutResource: Int = 0

    /** The URL as typed, without surrounding blanks; empty before the view exists. */
    val inputText: String
        get() = if (::input.isInitialized) input.text.toString().trim() else ""

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val context = inflater.context
        val gap = context.resources.getDimensionPixelSize(R.dimen.margin_8)
        input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            imeOptions = EditorInfo.IME_ACTION_DONE
            isSingleLine = true
        }
        spinner = ProgressBar(context).apply { isIndeterminate = true }
        resolvedView = TextView(context)
        errorView = TextView(context).apply { text = "We couldn't find a page at this link." }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(spinner, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(resolvedView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = gap })
            addView(errorView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = gap })
        }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        model.resolvedLink?.let { input.setText(it.url) }
        input.setOnEditorActionListener { _, actionId, _ ->
            model.onEditorActionListener?.accept(actionId)
            false
        }
        input.setOnFocusChangeListener { _, hasFocus -> model.onEditorFocusListener?.accept(hasFocus) }
        input.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?)
            {
                val typed = s?.toString()?.trim().orEmpty()
                if ((model.hasResolvedLink && typed != model.resolvedLink?.url) || model.hasError)
                {
                    model.clearResolution()
                    model.markDirty()
                }
            }
        })
    }

    override fun onRenderLayout()
    {
        spinner.visibility = if (model.isBusy) View.VISIBLE else View.GONE
        input.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        input.setHintTextColor(MNColor.textTertiaryColor.get(viewContext))
        // The status lines read on the links screen's body (its night colour is a mid grey).
        ifDarkLight(MNColor.white, MNColor.textSecondaryColor).get(viewContext).let { resolvedView.setTextColor(it); errorView.setTextColor(it) }
    }

    override fun onPopulateView()
    {
        val link = model.resolvedLink
        if (model.hasResolvedLink && link != null)
        {
            // A row filled after it was laid out (a saved link) shows its address too.
            if (inputText.isEmpty()) input.setText(link.url)
            resolvedView.visible()
            resolvedView.text = link.title.ifBlank { link.url }
        }
        else
        {
            resolvedView.gone()
        }
        if (model.hasError) errorView.visible() else errorView.gone()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        input.isEnabled = !busy
    }
}
