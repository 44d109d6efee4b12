package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/** The model behind one internal onboarding screen: which screen it is, its header and footer. */
interface InternalOnboardingFragmentModel
{
    val screen: InternalOnboardingScreen

    /** No header is shown when null. */
    val headerModel: InternalOnboardingHeaderModel?

    /** No footer is shown when null. */
    val footerModel: InternalOnboardingFooterModel?

    /** The screen view reported to analytics; none when null. */
    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null
}
