/*
 * Builds the rows of a DropdownComponent's popup list. Each entry goes through the component's
 * renderEntry, so a row looks like the field itself, and each row's tap listener is given the
 * row's position.
 */
package com.syrino.android.ui.components

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.ui.bindings.OptionClickListener

/** The rows of a [DropdownComponent]'s popup list: each entry drawn the way the component draws it. */
class DropdownComponentAdapter<T>(
    private val component: DropdownComponent<T>,
    context: Context,
    entries: List<T>,
) : ArrayAdapter<T>(context, 0, entries) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled TextView is reused as it is; only a new row gets 12dp padding and 16sp text.
        val row = convertView as? TextView ?: TextView(context).apply {
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        val entry = getItem(position)
        @Suppress("UNCHECKED_CAST")
        component.renderEntry(entry as T, row)
        // The row holding the current pick is marked selected, compared with the entry's equals.
        row.isSelected = entry == component.model.selectedItem
        row.setOnClickListener(OptionClickListener(component, position, 0))
        return row
    }
}
