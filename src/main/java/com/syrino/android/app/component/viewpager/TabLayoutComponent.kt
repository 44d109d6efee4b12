/*
 * Builds a material TabLayout into the bound frame and keeps it matching the model. Rendering
 * picks scrollable or fixed mode, and populating rebuilds, retitles and selects the tabs. Tab
 * listener events become taps on the model, except while populating, when the changes come from
 * the model itself.
 */
package com.syrino.android.app.component.viewpager

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [TabLayoutModel] as a material [TabLayout]; taps go back to the model. */
class TabLayoutComponent(model: TabLayoutModel) : BaseComponent<TabLayoutComponent, TabLayoutModel>(model) {

    lateinit var tabLayout: TabLayout
        private set

    /** Set while the tabs are redrawn from the model, so that redraw is not taken for a tap. */
    private var isPopulating = false

    override fun getLayoutResource(): Int = R.layout.component_tab_layout

    override fun onInitializeLayout(view: View) {
        val root = ComponentTabLayoutBinding.bind(view).root
        tabLayout = TabLayout(view.context)
        root.addView(tabLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing the tap to the model lets it choose between a new selection and a
                // reselection of the current tab.
                if (!isPopulating) model.signalTabTapped(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (!isPopulating) model.signalTabTapped(tab.position)
            }
        })
    }

    override fun onRenderLayout() {
        tabLayout.tabMode = if (model.isScrollable) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
    }

    override fun onPopulateView() {
        isPopulating = true
        try {
            // Tabs are rebuilt only when the count differs. addTab with false leaves the selection
            // alone, so only the explicit select below chooses a tab.
            if (tabLayout.tabCount != model.tabCount) {
                tabLayout.removeAllTabs()
                model.tabTitles.forEach { tabLayout.addTab(tabLayout.newTab(), false) }
            }
            model.tabTitles.forEachIndexed { index, title -> tabLayout.getTabAt(index)?.text = title.get(viewContext) }
            // Selecting a tab that is already selected would fire onTabReselected, so that case is
            // skipped. An out-of-range index gives null and selects nothing.
            tabLayout.getTabAt(model.selectedTabIndex)?.takeIf { !it.isSelected }?.select()
        } finally {
            isPopulating = false
        }
    }
}
