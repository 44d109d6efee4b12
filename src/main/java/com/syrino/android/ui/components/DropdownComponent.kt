package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.bindings.DropdownClickListener
import app.ui.bindings.DropdownDismissListener
import app.ui.lambdas.SwitchLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [DropdownModel]: the header, a field showing the picked entry (or the hint) that
 * opens a popup list of the entries on tap, and the error text. Picking an entry stores it on the
 * model, tells the model's listener, closes the popup and redraws.
 */
class DropdownComponent<T>(model: DropdownModel<T>) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model) {

    /** Gives the text shown for an entry; without one an entry shows its [MNString] or toString. */
    var customDataRenderer: MNResponder<Any?, T>? = null

    /** Draws an entry into a row or the field itself, in place of its text. */
    private var customViewRenderer: ((T, View) -> Unit)? = null

    /** The open popup; null while closed. */
    @JvmField
    var popupWindow: PopupWindow? = null

    private var binding: ComponentDropdownBinding? = null
    private lateinit var headerView: TextView
    private lateinit var valueView: TextView
    private lateinit var errorView: TextView

    private val adapter: DropdownComponentAdapter<T> by lazy {
        @Suppress("UNCHECKED_CAST")
        SwitchLambda(this, model, 3).invoke() as DropdownComponentAdapter<T>
    }

    override fun getLayoutResource(): Int = R.layout.component_dropdown

    fun binding(): ComponentDropdownBinding = binding ?: ComponentDropdownBinding.bind(rootView).also { binding = it }

    fun setCustomDataRenderer(renderer: (T, View) -> Unit): DropdownComponent<T> = apply { customViewRenderer = renderer }

    override fun onInitializeLayout(view: View) {
        val root = binding().root
        val context = view.context
        headerView = TextView(context)
        root.addView(headerView, 0)
        valueView = TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        binding().dropdownContainer.addView(valueView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        errorView = TextView(context).apply { setTextColor(MNColor.textWarningColor.get(context)) }
        root.addView(errorView)
        binding().dropdownContainer.isFocusable = true
        binding().dropdownContainer.setOnClickListener(DropdownClickListener(this, 0))
    }

    override fun onRenderLayout() {
        val textColor = when (model.style) {
            DropdownStyle.DARK -> MNColor.white
            DropdownStyle.DEFAULT, DropdownStyle.LIVE_BROADCAST -> MNColor.textPrimaryColor
        }.get(viewContext)
        headerView.setTextColor(textColor)
        valueView.setTextColor(textColor)
        binding().dropdownContainer.isEnabled = model.isEnabled && !model.isBusy
        binding().dropdownContainer.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        headerView.text = model.header.get(viewContext)
        headerView.visible(model.hasHeaderText())
        val selected = model.selectedItem
        if (selected == null) {
            valueView.text = model.hint.get(viewContext)
        } else {
            renderEntry(selected, valueView)
        }
        errorView.text = model.error.get(viewContext)
        errorView.visible(model.hasErrorText())
    }

    /** The text an entry shows in the field and the list. */
    fun textFor(entry: T): String = customDataRenderer?.accept(entry)?.toString()
        ?: (entry as? MNString)?.get(viewContext)
        ?: entry.toString()

    /** Draws [entry] into [view]: the custom renderer when set, else its text. */
    fun renderEntry(entry: T, view: View) {
        val renderer = customViewRenderer
        if (renderer != null) {
            renderer(entry, view)
        } else if (view is TextView) {
            view.text = textFor(entry)
        }
    }

    /** Opens the list under the field; does nothing while it is open or the model is disabled. */
    fun openDropdown() {
        if (popupWindow != null || !model.isEnabled || model.isBusy || model.entries.isEmpty()) return
        val anchor = binding().dropdownContainer
        adapter.notifyDataSetChanged()
        // Each row picks its entry on tap (OptionClickListener 0, DropdownComponentAdapter).
        val list = ListView(viewContext).apply { this.adapter = this@DropdownComponent.adapter }
        popupWindow = PopupWindow(list, anchor.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(MNColor.white.get(viewContext)))
            elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, POPUP_ELEVATION_DP, viewContext.resources.displayMetrics)
            setOnDismissListener(DropdownDismissListener(this@DropdownComponent))
            showAsDropDown(anchor)
        }
    }

    fun closeDropdown() {
        val popup = popupWindow ?: return
        popupWindow = null
        popup.dismiss()
    }

    /** A plain text row for the list. */
    fun createTextItem(text: String, parent: ViewGroup, isList: Boolean): BaseComponent<*, *> {
        val item = TextComponent(TextModel().setText(MNString.fromString(text)).setMaxLines(if (isList) 1 else Int.MAX_VALUE))
        item.createView(parent.context, parent)
        item.renderAndPopulate()
        return item
    }

    /** A row drawn by [component] itself. */
    fun createComponentItem(component: BaseComponent<*, *>, parent: ViewGroup): BaseComponent<*, *> {
        if (!component.hasRootView()) component.createView(parent.context, parent)
        component.renderAndPopulate()
        return component
    }

    companion object {
        const val POPUP_ELEVATION_DP = 8f
    }
}
