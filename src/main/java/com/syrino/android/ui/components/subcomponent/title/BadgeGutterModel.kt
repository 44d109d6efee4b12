package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel

/** One or more badges in a title gutter; a tap on a badge goes to the badge click listener. */
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>() {

    var badges: List<BadgeModel> = emptyList()
        private set

    var onBadgeClickListener: MNConsumer<BadgeModel>? = null
        private set

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel = apply { this.badges = badges.toList() }

    fun setBadge(badge: BadgeModel): BadgeGutterModel = setBadges(listOf(badge))

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>?): BadgeGutterModel = apply { onBadgeClickListener = listener }

    fun signalBadgeClick(badge: BadgeModel) {
        if (isEnabled && !isBusy) onBadgeClickListener?.accept(badge)
    }
}
