package com.syrino.android.features.onboarding.external.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The header of a external onboarding screen: a small [superTitle] over the [subTitle], and a
 * [secondaryTitle] below (for example the step count).
 */
class ExternalOnboardingHeaderModel : BaseComponentModel<ExternalOnboardingHeaderModel>()
{
    var superTitle: MNString = MNString.EMPTY
    var subTitle: MNString = MNString.EMPTY
    var secondaryTitle: MNString = MNString.EMPTY

    /** Shows the step as "[current] / [total]" in the secondary title. */
    fun formatSecondaryTitleAsFraction(current: Int, total: Int): ExternalOnboardingHeaderModel = apply {
        secondaryTitle = MNString.fromString("$current / $total")
    }
}
