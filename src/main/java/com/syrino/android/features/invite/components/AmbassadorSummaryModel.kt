package com.syrino.android.features.invite.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The signed-in user's ambassador summary: current level, referral count and what the next level
 * needs. It reads the user when shown, so it carries no data of its own.
 */
class AmbassadorSummaryModel : BaseComponentModel<AmbassadorSummaryModel>()
