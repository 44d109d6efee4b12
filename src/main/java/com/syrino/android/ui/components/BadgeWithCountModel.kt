package com.syrino.android.ui.components

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A badge and how many of it there are (e.g. members holding it); a count of 0 or less shows none. */
class BadgeWithCountModel : BaseComponentModel<BadgeWithCountModel>() {
    var badge: BadgeModel? = null
        private set
    var count: Int = 0
        private set

    fun setBadge(badge: BadgeModel?): BadgeWithCountModel = apply { this.badge = badge }.markDirty()

    fun setCount(count: Int): BadgeWithCountModel = apply { this.count = count }.markDirty()
}
