/*
 * Backs the payment confirmation step of internal onboarding and carries out the bundle purchase.
 * The plan and bundle are read from the shared InternalOnboarding.paymentInfo, which earlier steps
 * are expected to have filled. The header and footer hooks adjust the base models.
 * executePurchaseAndContinue passes the bundle and plan id to PaymentController.buyBundle and
 * always calls the completion callback. Only a successful purchase then advances through
 * strategy.goNext, while an error leaves the user on this screen.
 */
package com.syrino.android.features.onboarding.internal.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

@StabilityInferred(parameters = 0)
class InternalPaymentFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.PAYMENT_CONFIRMATION

    /**
     * A getter, so each access reads paymentInfo again and shows the plan stored there at that
     * moment, not one captured when the model was built.
     */
    val plan: PlanData get() = InternalOnboarding.paymentInfo.plan

    /**
     * Read again on each access, like plan, so plan and bundle always come from the same shared
     * paymentInfo.
     */
    val bundle: BundleData get() = InternalOnboarding.paymentInfo.bundle

    /**
     * Starts as a default-constructed CustomerData and is mutable, so callers can replace it.
     */
    var customerData: CustomerData = CustomerData()

    /**
     * Built once per model, so the same button model and its outline style live as long as this
     * screen model.
     */
    val priceBreakdownModel = PriceBreakdownModel().apply {
        secondaryButtonModel = ButtonModel().apply {
            componentStyle = OnLightOutlineButtonStyle()
            buttonText = MNString.fromStringRes(2131888152)
        }
    }

    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        // Base setup runs first, so the two assignments below override any super title or subtitle
        // it set.
        super.onSetupHeaderModel(model)

        // fallbackBundleTitle comes from the base model.
        model.superTitle = fallbackBundleTitle
        model.subTitle = MNString.fromStringRes(2131887897)
    }

    /**
     * The getter runs on every access, so back visibility is worked out again from
     * strategy.canGoBack() each time. If the base returns null, this screen has no footer.
     */
    override val footerModel: InternalOnboardingFooterModel?
        get() = super.footerModel?.apply {
            // no next button is shown in this screen
            backButtonVisible = strategy.canGoBack()
            nextButtonVisible = false
        }

    override fun onFooterBackClicked() {
        super.onFooterBackClicked()
    }

    /**
     * Leaves the screen through the base goBack without starting a purchase.
     */
    fun onSecondaryButtonClicked() {
        goBack()
    }

    /**
     * paymentFragment serves both as the handler given to buyBundle and as the navigation source
     * for goNext. onProcessingComplete runs once in either outcome, before any navigation. On
     * success it runs, then the screen advances. On error it runs and nothing else happens.
     */
    fun executePurchaseAndContinue(paymentFragment: MBFragment, onProcessingComplete: MNAction) {
        Timber.d("Buying Bundle [%s] with selected plan [%s]...", bundle.name, plan.name)
        // Only the plan id goes to the controller, and no wallet is passed.
        PaymentController.buyBundle(
            handler = paymentFragment,
            bundle = bundle,
            planId = plan.id,
            wallet = null,
            onSuccess = {
                onProcessingComplete.run()
                strategy.goNext(paymentFragment)
            },
            onError = {
                onProcessingComplete.run()
            }
        )
    }
}
