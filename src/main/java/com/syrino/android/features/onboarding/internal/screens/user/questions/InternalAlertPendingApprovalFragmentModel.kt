/*
 * Builds an alert with a title, a description and two buttons. Both buttons' clicks go to the same
 * PendingApprovalClickConsumer with this model, and they differ only in the second argument: 0 for
 * the primary button and 1 for the secondary. Which screen the alert counts as, and whether it has
 * a footer, are set as overrides of the base alert model.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.onboarding3.PendingApprovalClickConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Tells the user the screening answers went to the bundle's hosts, who approve members. The
 * primary button goes on with the membership status; the secondary one leaves onboarding.
 */
class InternalAlertPendingApprovalFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalAlertFragmentModel(subscriptionHandler)
{
    /**
     * It reports MEMBERSHIP_STATUS, the same value as the status screen, rather than a screen of
     * its own.
     */
    override val screen = InternalOnboardingScreen.MEMBERSHIP_STATUS

    /** No footer: the alert's buttons are its way on. */
    override val footerModel: InternalOnboardingFooterModel? = null

    override val sectionTitleTextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.onb_s7_pending_approval_title)
    }

    override val sectionDescriptionTextModel = TextModel().apply {
        // The description reuses the string the status screen shows for a pending approval, so the
        // two read alike.
        text = MNString.fromStringRes(R.string.onb_status_approval_pending)
    }

    override val primaryButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_s7_pending_approval_continue)
        // The primary handler is built inside apply, so the outer model is named explicitly; a
        // bare this would be the ButtonModel.
        onClickHandler = PendingApprovalClickConsumer(this@InternalAlertPendingApprovalFragmentModel, 0)
    }

    override val secondaryButtonModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_s7_pending_approval_leave)
        // Only the secondary button gets an explicit style, large secondary; the primary keeps
        // ButtonModel's default look.
        componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
        onClickHandler = PendingApprovalClickConsumer(this@InternalAlertPendingApprovalFragmentModel, 1)
    }
}
