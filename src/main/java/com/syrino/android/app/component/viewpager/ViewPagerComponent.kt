/*
 * Adds a ViewPager2 that fills the bound frame. Rendering turns swiping on or off, and populating
 * hands over the model's adapter and page. A page turned by a swipe or by code is stored directly
 * into currentPage without a redraw.
 */
package com.syrino.android.app.component.viewpager

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [ViewPagerModel] as a [ViewPager2]; a page turned by a swipe is written back to the
 * model. Pair it with a [TabLayoutComponent] through [ViewPagerTabLayoutDriver].
 */
class ViewPagerComponent(model: ViewPagerModel) : BaseComponent<ViewPagerComponent, ViewPagerModel>(model) {

    lateinit var viewPager: ViewPager2
        private set

    override fun getLayoutResource(): Int = R.layout.component_view_pager

    override fun onInitializeLayout(view: View) {
        val root = ComponentViewPagerBinding.bind(view).root
        viewPager = ViewPager2(view.context)
        root.addView(viewPager, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                model.currentPage = position
            }
        })
    }

    override fun onRenderLayout() {
        viewPager.isUserInputEnabled = model.isUserInputEnabled
    }

    override fun onPopulateView() {
        // Compared by identity, so the same adapter is not set again, which would make the pager
        // rebind its pages.
        if (viewPager.adapter !== model.adapter) viewPager.adapter = model.adapter
        // Jumps without animation, and only when the page differs, so the callback's write-back to
        // the model does not cause a loop.
        if (viewPager.currentItem != model.currentPage) viewPager.setCurrentItem(model.currentPage, false)
    }
}
