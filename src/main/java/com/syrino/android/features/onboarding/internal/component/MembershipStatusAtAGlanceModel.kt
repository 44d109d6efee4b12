package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The bundle being joined and where the membership stands, in one line each. */
class MembershipStatusAtAGlanceModel : BaseComponentModel<MembershipStatusAtAGlanceModel>()
{
    var bundleName: MNString = MNString.EMPTY
    var statusText: MNString = MNString.EMPTY
}
