/*
 * Builds the search bar's views in code: a padded frame holding a horizontal row of a back arrow
 * and a field that takes the remaining width. Typing flows from the field's watcher into the
 * model, which then decides whether the arrow shows. Rendering paints the colours of the model's
 * style, and populating pushes the model's hint and term into the field. Focus and the keyboard
 * can be requested on setup or through requestSearchFocus.
 */
package com.syrino.android.app.component.searchbar

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.callbacks4.ActionDispatcher

/**
 * A one-line search field with a back arrow. Typing hands each new term to the model; the field
 * takes the focus when shown if the model asks for it.
 */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model) {

    override val layoutResource: Int = 0

    /** When set, the next focus request is skipped once (the bar was just opened by a tap). */
    var isOpenOnNextFocus: Boolean = false

    private lateinit var field: EditText
    private lateinit var backArrow: ImageView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        // Half of the margin_16 dimension in whole pixels, used as padding on all four sides of
        // the arrow, the field and the frame.
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_16) / 2
        backArrow = ImageView(context).apply {
            setImageResource(R.drawable.ic_caret_left)
            setPadding(padding, padding, padding, padding)
        }
        field = EditText(context).apply {
            setSingleLine(true)
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            background = null
            setPadding(padding, padding, padding, padding)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(backArrow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Width 0 with weight 1 gives the field all of the row's width left after the arrow.
            addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        // A FrameLayout root, as ComponentSearchBarBinding expects.
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View) {
        backArrow.setOnClickListener { model.signalBackArrowClick() }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This runs for typing and for setText alike. The model drops a term equal to the one
            // it last signalled. The arrow is checked again because its visibility depends on the
            // term.
            override fun afterTextChanged(s: Editable?) {
                model.signalNewSearchTerm(s?.toString().orEmpty())
                backArrow.visibility = if (model.isBackArrowShown) View.VISIBLE else View.GONE
            }
        })
        if (model.showWithFocus) requestSearchFocus()
    }

    override fun onRenderLayout() {
        val context = viewContext
        val style = model.style
        rootView.setBackgroundColor(style.backgroundColor.get(context))
        field.background = GradientDrawable().apply {
            setColor(style.fieldColor.get(context))
            cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
        }
        field.setTextColor(style.textColor.get(context))
        field.setHintTextColor(style.hintColor.get(context))
        backArrow.setColorFilter(style.iconColor.get(context))
    }

    override fun onPopulateView() {
        field.hint = model.searchHint.get(viewContext)
        // The field is written only when the texts differ, so the cursor does not move and the
        // watcher does not fire for nothing. A write does fire the watcher, and that is how a term
        // placed directly on searchTerm reaches the new-term listener.
        if (field.text.toString() != model.searchTerm) {
            field.setText(model.searchTerm)
            // After setText the cursor is at the start, so this moves it past the last character.
            field.setSelection(field.text.length)
        }
        backArrow.visibility = if (model.isBackArrowShown) View.VISIBLE else View.GONE
    }

    /** Focuses the field and opens the keyboard. */
    fun requestSearchFocus() {
        // Touching the lateinit field before inflateView has set it would throw, so nothing
        // happens without a root view.
        if (!hasRootView()) return
        field.requestFocus()
        val manager = viewContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onFocusRequested() = ActionDispatcher(this, 12).run()
}
