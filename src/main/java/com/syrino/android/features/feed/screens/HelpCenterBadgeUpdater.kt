/*
 * Puts the unread count on the help center button's indicator and marks that model dirty.
 */
package com.syrino.android.features.feed.screens

fun MemberFeedFragment.updateHelpCenterBadge(unreadCount: Int) {
    val model = helpCenterButton.model
    model.setIndicatorCount(unreadCount)
    model.markDirty()
}
