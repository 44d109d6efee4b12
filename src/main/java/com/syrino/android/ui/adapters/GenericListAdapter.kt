package com.syrino.android.ui.adapters

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list whose rows are the components [source] makes, one per position; rows are made again
 * when bound, so the source always draws its current data. Nothing is drawn once [owner] left
 * its screen.
 */
class GenericListAdapter<S : GenericListAdapter.Source>(
    private val owner: Fragment,
    private val source: S,
) : RecyclerView.Adapter<ComponentViewHolder>()
{
    /** What the list shows. */
    interface Source
    {
        /** The number of rows. */
        fun getListItemCount(): Int

        /** The component that draws row [position]. */
        fun createListItemComponent(position: Int): BaseComponent<*, *>
    }

    override fun getItemCount(): Int = if (owner.isAdded) source.getListItemCount() else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder =
        ComponentViewHolder(FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int)
    {
        val row = holder.itemView as FrameLayout
        row.removeAllViews()
        val component = source.createListItemComponent(position)
        row.addView(component.createView(row.context, row))
        component.renderAndPopulate()
    }
}
