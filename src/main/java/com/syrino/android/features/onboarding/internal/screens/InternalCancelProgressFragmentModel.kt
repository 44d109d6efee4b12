package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil
import cancelprogress.CancelProgressAction

/**
 * Offers to drop the progress of an unfinished join of the bundle. The primary button drops it
 * (busy while the request runs; CancelProgressAction 0 moves on once dropped, 1 goes back after a
 * failure was shown); the secondary one goes back without dropping anything.
 */
class InternalCancelProgressFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalAlertFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.CANCEL_PROGRESS

    /** No footer: the alert's buttons are its way on. */
    override val footerModel: InternalOnboardingFooterModel? = null

    override val sectionTitleTextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.onb_s7_cancel_progress_title)
    }

    override val sectionDescriptionTextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.onb_s7_cancel_progress_description, fallbackBundleTitle)
    }

    override val primaryButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_cancel_progress)
        onClickHandler = MNConsumer { button -> cancelProgress(button) }
    }

    override val secondaryButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_s7_cancel_progress_keep)
        componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
        onClickHandler = MNConsumer { goBack() }
    }

    /** Drops the pending membership of the bundle being joined. */
    private fun cancelProgress(button: ButtonModel)
    {
        button.markBusy(true)
        InternalOnboarding.membershipStatus.cancelProgress(subscriptionHandler, InternalOnboarding.paymentInfo.bundle.id,
            CancelProgressAction(this, 0),
            MNConsumer { error ->
                button.markBusy(false)
                DialogUtil.showError(error, CancelProgressAction(this, 1))
            })
    }
}
