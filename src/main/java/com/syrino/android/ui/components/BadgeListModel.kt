package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A row of badges (filters and sorts, say); a tap on one tells [onBadgeClickHandler]. */
class BadgeListModel : BaseComponentModel<BadgeListModel>() {

    var badges: List<BadgeModel> = emptyList()

    var onBadgeClickHandler: MNConsumer<BadgeModel>? = null

    fun setBadges(badges: List<BadgeModel>): BadgeListModel = apply { this.badges = badges }

    fun setOnBadgeClickHandler(handler: MNConsumer<BadgeModel>?): BadgeListModel = apply { onBadgeClickHandler = handler }
}
