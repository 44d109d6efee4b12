package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A pager of pages: the [adapter] that makes them, the page shown and whether a swipe turns it. */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>() {
    var adapter: RecyclerView.Adapter<*>? = null

    var currentPage: Int = 0

    var isUserInputEnabled: Boolean = true
}
