/*
 * Binds each SelectableCategory to a row and flips its selection on tap. The custom row also gets
 * a text field with a watcher on it. The items list is changed in place, so selections stay in the
 * list the caller passed in. Holders are reused across rows, so every bind first removes the
 * watcher left by the holder's previous bind before it may add a new one. refreshHolder then
 * brings the row's activated state and field visibility in line with the item.
 */
package com.syrino.android.features.onboarding.external.screens

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.SwitchingConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.SelectableCategory

/**
 * The creator categories of the network being created, each selectable; the last row is a custom
 * category ([customCategoryName]) whose text the user types. [itemCountConsumer] is told the
 * number of selected categories whenever it may have changed.
 */
class ExternalNetworkCategoryAdapter(
    val items: MutableList<SelectableCategory>,
    private val customCategoryName: String,
    val itemCountConsumer: MNConsumer<Int>,
    private val recycler: RecyclerView
) : RecyclerView.Adapter<ExternalNetworkCategoryViewHolder>()
{
    /**
     * The custom row is appended only when no item already carries its name. Building another
     * adapter over the same list therefore adds no second custom row.
     */
    init
    {
        if (items.none { it.category == customCategoryName }) items.add(SelectableCategory(customCategoryName))
    }

    /**
     * Maps each holder to the watcher now attached to its field. Without it, a recycled holder
     * would keep a watcher that writes into the item it showed before.
     */
    private val customWatchers = HashMap<ExternalNetworkCategoryViewHolder, TextWatcher>()

    /**
     * The count includes the custom row whenever it is selected.
     */
    val selectedCount: Int
        get() = items.count { it.isSelected }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExternalNetworkCategoryViewHolder =
        ExternalNetworkCategoryViewHolder.create(parent)

    override fun onBindViewHolder(holder: ExternalNetworkCategoryViewHolder, position: Int)
    {
        val item = items[position]
        holder.nameTextView.setText(MNString.fromString(item.category))
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not captured at bind time. A holder
            // with no position, such as one being removed, ignores the click.
            val current = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            val category = items[current]
            category.isSelected = !category.isSelected
            // Only this holder is redrawn. No notify call is made, so no other row rebinds.
            refreshHolder(holder)
            itemCountConsumer.accept(selectedCount)
        }
        customWatchers.remove(holder)?.let { holder.customEditText.removeTextChangedListener(it) }
        if (item.category == customCategoryName)
        {
            // The stored text is set before the watcher is attached, so restoring it does not
            // trigger the watcher.
            if (item.isCustom) holder.customEditText.setText(item.value)
            val watcher = object : TextWatcher
            {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // SwitchingConsumer's kind 5 stores the text on the category and updates the counter.
                override fun afterTextChanged(s: Editable) = SwitchingConsumer(5, this@ExternalNetworkCategoryAdapter, holder, item, holder).accept(s)
            }
            // The watcher is recorded so the next bind of this holder can detach it.
            customWatchers[holder] = watcher
            holder.customEditText.addTextChangedListener(watcher)
        }
        refreshHolder(holder)
    }

    /** Shows the holder's category as selected or not; the custom field only while it is selected. */
    fun refreshHolder(holder: ExternalNetworkCategoryViewHolder)
    {
        // Falls back to layoutPosition when the adapter position is unknown. If that is also out
        // of range, for example -1, getOrNull returns null and nothing changes.
        val position = holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: holder.layoutPosition
        val item = items.getOrNull(position) ?: return
        holder.itemView.isActivated = item.isSelected
        holder.showCustomField(item.category == customCategoryName && item.isSelected)
        // post waits until the field just shown has been laid out before scrolling. For example,
        // selecting a custom row at position 7 scrolls the list to 7.
        if (item.isSelected && item.category == customCategoryName) recycler.post { recycler.smoothScrollToPosition(position) }
    }
}
