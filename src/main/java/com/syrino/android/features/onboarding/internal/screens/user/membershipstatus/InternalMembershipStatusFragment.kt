/*
 * Fragment for the membership status step of internal onboarding. Each resume refreshes the status
 * and starts invite-request monitoring, which onStop stops again. The body stacks a spinner, a
 * steps composite and a problem description. The footer holds two buttons and a cancel-progress
 * control, all bound to models on the view model. The view model comes from the onboarding
 * strategy rather than being built directly.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusComposite
import com.syrino.android.ui.components.text.TextComponent

@StabilityInferred(parameters = 0)
class InternalMembershipStatusFragment :
    BaseInternalOnboardingFragment<InternalMembershipStatusFragmentModel>()
{
    override fun onResume() {
        super.onResume()
        // The refresh runs before monitoring starts, so the first state shown comes from this
        // refresh and not from a monitoring update.
        viewModel.refreshStatus()
        viewModel.startInviteRequestUpdateMonitoring()
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        // The order of the add calls sets the vertical order: spinner, then steps, then the
        // problem text.
        addBodyComponent(SpinnerComponent(viewModel.spinnerModel))
        addBodyComponent(InternalMembershipStatusComposite(viewModel.stepsModel))
        addBodyComponent(
            TextComponent(viewModel.problemDescriptionModel).withLeftPaddingRes(R.dimen.memberships_primary_cta_margin)
        )
    }

    override fun onSetupFooterComponents() {
        // The primary button is added first and so sits above the secondary button and the cancel
        // control.
        addFooterComponent(
            ButtonComponent(viewModel.primaryCallToActionModel)
                .withHorizontalMarginsRes(R.dimen.padding_common)
        )
        addFooterComponent(
            ButtonComponent(viewModel.secondaryCallToActionModel)
                .withHorizontalMarginsRes(R.dimen.padding_common)
                .withVerticalMarginRes(R.dimen.padding_common)
        )
        addFooterComponent(
            CancelProgressComponent(viewModel.cancelProgressModel)
                .withVerticalMarginRes(R.dimen.padding_common)
        )
    }

    override fun onStop() {
        super.onStop()
        // This is the counterpart of the start call in onResume and keeps monitoring from running
        // after the fragment stops.
        viewModel.stopInviteRequestUpdateMonitoring()
    }

    override fun onSetupViewModel(): InternalMembershipStatusFragmentModel {
        // Any model the strategy returns here must be an InternalMembershipStatusFragmentModel, or
        // the cast throws ClassCastException.
        return strategy.createViewModel(
            subscriptionHandler = this,
            fallbackScreen = InternalOnboardingScreen.MEMBERSHIP_STATUS
        ) as InternalMembershipStatusFragmentModel
    }
}
