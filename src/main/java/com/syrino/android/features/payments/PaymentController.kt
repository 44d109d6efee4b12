/*
 * Runs the app's payment flows: starting the in-app onboarding purchase, announcing a successful
 * purchase, opening the billing, plan and purchases screens, buying bundles over the network and
 * refreshing the current user. Every entry point is a companion method that reports back only
 * through an MNAction or MNConsumer, and most methods call it on the failure path as well as on
 * success. Network calls use the navigator's current fragment as their handler unless the caller
 * passes one.
 */
package com.syrino.android.features.payments

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Holds no instance state; all behaviour sits in the companion object.
 */
class PaymentController
{
    companion object
    {
        // Hands the bundle, plan and optional invite token to InternalOnboarding, then turns the
        // returned status into success feedback; the callback's second argument is ignored.
        @JvmStatic
        fun beginPaymentFlow(
            handler: SubscriptionHandler,
            coroutineScope: CoroutineScope,
            bundle: BundleData,
            plan: PlanData,
            bundleInviteToken: String? = null,
            onProcessingComplete: MNAction
        )
        {
            Timber.d("Beginning Internal Onboarding Payment Flow...")

            InternalOnboarding.launchOnboarding(
                handler,
                coroutineScope,
                bundle,
                plan,
                bundleInviteToken
            ) { status, _ ->
                // Only a purchased plan triggers the success feedback
                when (status)
                {
                    InternalOnboardingResultStatus.PLAN_PURCHASED -> onPurchaseSuccessful(bundle)
                    // Listing every other status as a no-op, rather than using an else branch,
                    // makes each outcome an explicit choice.
                    InternalOnboardingResultStatus.ERROR,
                    InternalOnboardingResultStatus.COMPLETED,
                    InternalOnboardingResultStatus.CANCELED,
                    InternalOnboardingResultStatus.DISMISSED -> Unit
                }

                // Runs for every status, after any success feedback, so the caller can end its
                // processing state after errors and cancels too.
                onProcessingComplete.run()
            }
        }

        // Tells the rest of the app about a purchase: a return intent flagged with the success
        // key, a local broadcast with an empty Bundle, and a forced dismissal of any full-screen
        // dialog, then a toast and a possible coachmark.
        fun onPurchaseSuccessful(bundle: BundleData)
        {
            Timber.d("Purchase Successful")

            val intent = Intent()
                .putExtra("Key::payment_success", true)

            FragmentNavigator.setReturnIntent(intent)
            BroadcastUtil.sendLocalBroadcast("event:data:payment_success", Bundle())
            FullScreenContainerDialog.forceDismissIfShowing()

            // Only a PurchasedBundleData has the pending-cancellation flag; any other BundleData
            // counts as not pending.
            val isPendingCancellation = bundle is PurchasedBundleData && bundle.isPendingCancellation

            // Checks run in order, so a nonpaid bundle that is also pending cancellation still
            // gets the free-bundle message.
            val resId = when
            {
                bundle.isNonpaid() -> R.string.payment_free_bundle_activated
                isPendingCancellation -> R.string.payment_subscription_purchased
                else -> R.string.payment_bundle_activated
            }

            // The chosen string is resolved with the bundle's name as its argument.
            ToastUtil.showDefault(TechDebt.resolveString(resId, bundle.name))

            PaymentUtils.showPaymentCoachmarkIfNeeded()
        }

        @JvmStatic
        fun launchBillingInfo(onProcessingComplete: MNAction)
        {
            // Whether the refresh succeeds or fails, it only ends the caller's processing; no
            // result is passed on.
            User.current().refresh(
                onSuccess = {
                    onProcessingComplete.run()
                },

                onError = {
                    onProcessingComplete.run()
                }
            )
        }

        @JvmStatic
        fun launchPlanInfo(bundleId: Long, onProcessingComplete: MNAction)
        {
            // The member's purchase, then the bundle's plans: its plan page (SettingsPlanFragment)
            // opens; a failure only ends the caller's processing.
            val handler = FragmentNavigator.getCurrentFragment()
            // The purchased-bundle result is not read; it only decides whether the bundle fetch
            // and the plan page happen.
            NetworkPresenter.getPurchasedBundle(
                handler,
                bundleId,
                {
                    NetworkPresenter.getBundle(handler, bundleId, MNConsumer<BundleData> { bundle ->
                        onProcessingComplete.run()
                        // Processing ends before the plan page is shown.
                        SettingsPlanFragment.create(bundle).show()
                    }, MNConsumer { onProcessingComplete.run() })
                },
                { onProcessingComplete.run() }
            )
        }

        @JvmStatic
        fun launchPurchases(onProcessingComplete: MNAction)
        {
            // The caller's completion runs before the purchases page is pushed, not after it
            // appears.
            MNCallback.safeInvoke(onProcessingComplete)
            FragmentNavigator.showFragment(SettingsPurchasesFragment())
        }

        // Sends only the bundle's id, the deep-link bundle token if there is one, and the wallet's
        // address or null.
        fun buyBundle(
            handler: MBFragment,
            bundle: BundleData,
            planId: Long,
            wallet: Wallet?,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        )
        {
            // It only runs onSuccess; this method does nothing else on success.
            val displaySuccessToast = MNAction { onSuccess.run() }

            NetworkPresenter.buyBundle(
                handler,
                bundle.id,
                planId,
                DeepLinkContext.getBundleTokenOrNull(),
                null,
                wallet?.address,
                { displaySuccessToast.run() },
                onError
            )
        }

        /** Buys a plan of a bundle the member already had (a resubscribe), as for a [BundleData]. */
        @JvmStatic
        fun buyBundle(handler: MBFragment, bundle: PurchasedBundleData, planId: Long, wallet: Wallet?, onSuccess: MNAction, onError: MNConsumer<CommandError>) =
            buyBundle(handler, BundleData().apply { id = bundle.id; name = bundle.name }, planId, wallet, onSuccess, onError)

        @JvmStatic
        fun onBundleBuyOrCancel(onSuccess: MNAction)
        {
            // Refresh failures are treated like success: the callback runs on both paths.
            User.current().refresh(
                onSuccess = {
                    onSuccess.run()
                },

                onError = {
                    onSuccess.run()
                }
            )
        }

        fun checkExpiringNetworkSubscription(onComplete: MNConsumer<Boolean>)
        {
            // onComplete receives true on both paths, so the refresh outcome never reaches the
            // caller.
            User.current().refresh(
                onSuccess = { onComplete.run(true) },
                onError = { onComplete.run(true) }
            )
        }

        @JvmStatic
        fun fetchCustomerData(onComplete: MNConsumer<CustomerData?>)
        {
            // A failed request is passed on as null, so onComplete gets either the customer data
            // or null.
            NetworkPresenter.getCustomerData(
                FragmentNavigator.getCurrentFragment(),
                onComplete,
                { onComplete.run(null) }
            )
        }
    }
}
