package com.syrino.android.app.component.viewpager

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A row of tabs with one selected. Selecting a tab from code can tell [onTabSelectedHandler] like
 * a tap does; tapping the selected tab again tells [onTabReselectedHandler].
 */
class TabLayoutModel : BaseComponentModel<TabLayoutModel>() {

    val tabTitles: MutableList<MNString> = mutableListOf()

    var selectedTabIndex: Int = 0
        private set

    var isScrollable: Boolean = false

    var onTabSelectedHandler: MNConsumer<Int>? = null
    var onTabReselectedHandler: MNConsumer<Int>? = null

    val tabCount: Int get() = tabTitles.size

    fun setTabTitles(titles: List<MNString>): TabLayoutModel = apply {
        tabTitles.clear()
        tabTitles.addAll(titles)
        selectedTabIndex = selectedTabIndex.coerceIn(0, (titles.size - 1).coerceAtLeast(0))
    }

    /** Selects tab [index] and redraws; [notify] also tells the selection handler. */
    fun setSelectedTab(index: Int, notify: Boolean): TabLayoutModel {
        if (index !in tabTitles.indices) return this
        selectedTabIndex = index
        if (notify) onTabSelectedHandler?.accept(index)
        return markDirty()
    }

    /** A tap on tab [index]: a new selection, or a reselection of the current one. */
    fun signalTabTapped(index: Int) {
        if (index == selectedTabIndex) onTabReselectedHandler?.accept(index) else setSelectedTab(index, true)
    }
}
