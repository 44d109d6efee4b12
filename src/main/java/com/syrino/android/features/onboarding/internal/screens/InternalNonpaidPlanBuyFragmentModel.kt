package com.syrino.android.features.onboarding.internal.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.DispatchConsumer
import timber.log.Timber

/**
 * Taking a plan of the bundle being joined that costs nothing: the "purchase" is made at once,
 * with no payment, and a spinner shows it going through before onboarding completes.
 */
class InternalNonpaidPlanBuyFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.NONPAID_PLAN_BUY

    /** Nothing to go back to or forward from while the purchase runs. */
    override val footerModel: InternalOnboardingFooterModel? = null

    /**
     * Buys the chosen plan for [fragment]; [onPurchased] (the spinner's transition, which moves
     * onboarding on once checked) runs when the purchase went through. A plan gone in the
     * meantime refreshes the network and leads to the membership status.
     */
    fun executePurchaseAndContinue(fragment: MBFragment, onPurchased: MNAction)
    {
        val payment = InternalOnboarding.paymentInfo
        NetworkPresenter.buyBundle(
            fragment,
            payment.bundle.id,
            payment.plan.id,
            payment.bundleInviteToken,
            null,
            null,
            MNConsumer<SubscriptionData> {
                Timber.d("Nonpaid plan %s taken", payment.plan.id)
                onPurchased.run()
            },
            DispatchConsumer(fragment, this, BUY_FAILED, onPurchased)
        )
    }

    /** The purchase failed for another reason than a plan gone: the user is told and onboarding ends. */
    fun handleBuyError(error: CommandError, fragment: MBFragment, onPurchased: MNAction)
    {
        Timber.w("Nonpaid plan purchase failed on %s: %s", fragment.javaClass.simpleName, error.message)
        DialogUtil.showError(error, MNAction { beginStrategy(InternalOnboardingStrategy.ABORT) })
    }

    /** The plan was gone and the network could not be refreshed either: shown like a buy error. */
    fun handleRefreshFailure(error: CommandError, fragment: MBFragment, onPurchased: MNAction)
    {
        handleBuyError(error, fragment, onPurchased)
    }

    private companion object
    {
        /** settings.callbacks.DispatchConsumer's default branch: a failed buy. */
        const val BUY_FAILED = 5
    }
}
