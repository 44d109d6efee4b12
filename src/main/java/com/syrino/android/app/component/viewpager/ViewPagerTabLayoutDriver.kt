package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString

/**
 * Keeps a [TabLayoutComponent] and a [ViewPager2] in step: a tab selection turns the pager, a
 * page turn selects its tab, and [updateTabs] (run whenever the pager's pages change) retitles
 * the tabs from [titleOf].
 */
class ViewPagerTabLayoutDriver(
    val tabComponent: TabLayoutComponent,
    val viewPager: ViewPager2,
    private val titleOf: (Int) -> MNString,
) {
    private val model: TabLayoutModel get() = tabComponent.model

    private var attached = false
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    private fun observeAdapter() {
        val adapter = viewPager.adapter
        if (!attached || adapter === observedAdapter) return
        observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
        adapter?.registerAdapterDataObserver(adapterObserver)
        observedAdapter = adapter
    }

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (viewPager.adapter !== observedAdapter) updateTabs()
            if (model.selectedTabIndex != position) {
                model.setSelectedTab(position, false)
                tabComponent.renderAndPopulate()
            }
        }
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateTabs()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateTabs()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateTabs()
    }

    /** Connects the two; call once both have their views. */
    fun attach() {
        model.onTabSelectedHandler = MNConsumer { index -> if (viewPager.currentItem != index) viewPager.setCurrentItem(index, true) }
        viewPager.registerOnPageChangeCallback(pageCallback)
        attached = true
        updateTabs()
    }

    fun detach() {
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
        observedAdapter = null
        attached = false
        model.onTabSelectedHandler = null
    }

    /** One tab per page, titled by [titleOf], with the current page's tab selected. */
    fun updateTabs() {
        observeAdapter()
        val count = viewPager.adapter?.itemCount ?: 0
        model.setTabTitles((0 until count).map(titleOf))
        model.setSelectedTab(viewPager.currentItem.coerceAtMost(count - 1).coerceAtLeast(0), false)
        tabComponent.renderAndPopulate()
    }
}
