package com.syrino.android.ui.fragments.tabs

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.adapters.GenericListAdapter
import com.syrino.android.ui.fragments.MBFragment

/**
 * The base of a list shown as one tab of a tabbed screen: a vertical list of the rows the
 * subclass makes (it is the list's [GenericListAdapter.Source]); [refreshList] redraws them.
 */
abstract class LegacyBaseTabbedChildListFragment : MBFragment(), GenericListAdapter.Source
{
    val listAdapter: GenericListAdapter<LegacyBaseTabbedChildListFragment> by lazy {
        LazyValueSupplier(this, 15)() as GenericListAdapter<LegacyBaseTabbedChildListFragment>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = listAdapter
        }

    /** Draws the rows again from the subclass's current data. */
    fun refreshList()
    {
        listAdapter.notifyDataSetChanged()
    }
}
