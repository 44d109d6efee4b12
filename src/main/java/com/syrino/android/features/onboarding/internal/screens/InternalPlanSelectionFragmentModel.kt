/*
 * View model for plan selection. It adds a subtitle to the base header, supplies the description
 * text and the split-container model the fragment uses, and builds its own footer with the next
 * button hidden and back clicks wired to goBack.
 */
package com.syrino.android.features.onboarding.internal.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel

@StabilityInferred(parameters = 0)
class InternalPlanSelectionFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.PLAN_SELECTION

    /**
     * Applied on every access to whatever the base returns. When the base header is null, this is
     * null too and no subtitle is set.
     */
    override val headerModel: InternalOnboardingHeaderModel?
        get() = super.headerModel?.apply {
            subTitle = MNString.fromStringRes(2131886383)
        }

    /**
     * A new MNString is built from the resource on each access.
     */
    val descriptionText: MNString get() = MNString.fromStringRes(2131886384)

    val headerContainerViewModel: HorizontalSplitContainerModel = HorizontalSplitContainerModel().apply {
        columnWidth = 2
    }

    /**
     * Built here once instead of being derived from super.footerModel, so none of the base footer
     * settings apply. The fragment also hides the back button during setup.
     */
    override val footerModel: InternalOnboardingFooterModel = InternalOnboardingFooterModel().apply {
        nextButtonVisible = false
        onBackClickHandler = { goBack() }
    }
}
