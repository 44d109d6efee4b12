/*
 * Settings-list inputs with defaults throughout: no handler, a zero indicator count, false for the
 * host or moderator flag and MNString.EMPTY.
 */
package com.syrino.android.features.profile.models

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.presenters.utils.SubscriptionHandler

data class SettingsListModel(
    val handler: SubscriptionHandler? = null,
    val helpCenterIndicatorCount: Int = 0,
    val isHostOrModerator: Boolean = false,
    val groupManagementTitle: MNString = MNString.EMPTY
)
