package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The header of a internal onboarding screen: a small [superTitle] over the [subTitle], and a
 * [secondaryTitle] below.
 */
class InternalOnboardingHeaderModel : BaseComponentModel<InternalOnboardingHeaderModel>()
{
    var superTitle: MNString = MNString.EMPTY
    var subTitle: MNString = MNString.EMPTY
    var secondaryTitle: MNString = MNString.EMPTY
}
