/*
 * Holds the process-wide state of the internal onboarding flow: payment information, a strategy
 * navigator, access-request and membership data, the result status and the caller's exit callback.
 * launchOnboarding checks the bundle, stores the callback and the bundle, plan and invite token,
 * then hands control to membership diagnosis. Dismissal or purchase paths return through
 * notifyPlanPurchasedSuccess and onContainerFragmentDismissed. clear resets every field, so a new
 * launch starts from empty state.
 */
package com.syrino.android.features.onboarding.internal

import app.callbacks2.FlowConsumer

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.onboarding.internal.data.PaymentInformation
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingNavigator
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

object InternalOnboarding {
  
  /**
   * One shared instance; clear resets its contents instead of replacing it.
   */
  val paymentInfo = PaymentInformation()

  /** The bundle (and plan) being joined: the payment information under the name the alerts use. */
  val bundleContext: PaymentInformation
    get() = paymentInfo
  @JvmField
  val navigator = InternalOnboardingNavigator()
  val requestAccess = InternalRequestAccess()
  @JvmField
  val membershipStatus = InternalMembershipStatus()
  /**
   * Starts as COMPLETED, becomes PLAN_PURCHASED after a purchase, and is set back to COMPLETED by
   * clear.
   */
  var resultStatus = InternalOnboardingResultStatus.COMPLETED

  /**
   * Set by launchOnboarding and dropped by clear, so it must be invoked before clear runs.
   */
  var onInternalOnboardingExitResults: MNBiConsumer<InternalOnboardingResultStatus, CommandError>? = null
  val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData> = ActionResultConsumer(4)

  /** The navigator, for the callers that read it through a getter. */
  @JvmStatic
  fun getNavigator(): InternalOnboardingNavigator = navigator

  /** The membership status, for the callers that read it through a getter. */
  @JvmStatic
  fun getMembershipStatus(): InternalMembershipStatus = membershipStatus

  @JvmStatic
  fun clear() {
    // Resets every holder and drops the exit callback; any result a caller still needs has to be
    // delivered before this call.
    Timber.d("Cleaning Up Onboarding Data...")

    paymentInfo.clear()
    navigator.clearStrategyStack()
    requestAccess.clear()
    membershipStatus.clear()

    onInternalOnboardingExitResults = null
    resultStatus = InternalOnboardingResultStatus.COMPLETED
  }

  /**
   * Also true while the navigator still holds a strategy, so the flow counts as active even when
   * the container fragment is not showing.
   */
  @JvmStatic
  @get:JvmName("isActive")
  val isActive: Boolean
    get() = FragmentNavigator.isShowingFragment(InternalOnboardingContainerFragment::class.java) || navigator.hasStrategy()

  /**
   * Always returns false.
   */
  fun isSwitchingBundles(): Boolean {
    return false
  }

  /**
   * Returns exactly two gate types: profile questions and approval.
   */
  fun getSupportedGateTypes(): Array<String> {
    return arrayOf(
      BundleQueryOptions.InternalBundleGateType.PROFILE_QUESTIONS.gateType,
      BundleQueryOptions.InternalBundleGateType.APPROVAL.gateType
    )
  }

  fun launchOnboarding(
    handler: SubscriptionHandler,
    coroutineScope: CoroutineScope,
    bundle: BundleData,
    plan: PlanData,
    bundleInviteToken: String? = null,
    isCancelProgress: Boolean = false,
    onResult: MNBiConsumer<InternalOnboardingResultStatus, CommandError> = MNBiConsumer { _, _ -> }
  ) {
    // A bundle for which this check returns true is rejected with ERROR before any state is
    // stored, so the previous onboarding data stays untouched.
    if (bundle.isNotFreeOrNonpaid()) {
      onResult.accept(InternalOnboardingResultStatus.ERROR, CommandError.internalOnboardingLaunchWithBadBundle())
      return
    }

    // Stored before diagnosis starts, so a later dismissal reports to this caller.
    onInternalOnboardingExitResults = onResult
    paymentInfo.setBundlePlanAndInviteToken(bundle, plan, bundleInviteToken)

    // Control continues in membership diagnosis, which receives a FlowConsumer built from the
    // bundle, scope, handler and cancel flag.
    membershipStatus.diagnose(
      handler,
      FlowConsumer(bundle, coroutineScope, handler, isCancelProgress),
      ActionResultConsumer(5)
    )
  }

  fun notifyPlanPurchasedSuccess() {
    // The status is set before the completion strategy begins, so the completion steps already see
    // PLAN_PURCHASED.
    resultStatus = InternalOnboardingResultStatus.PLAN_PURCHASED
    navigator.beginStrategy(InternalOnboardingStrategy.COMPLETION)
  }

  fun onContainerFragmentDismissed() {
    // The callback runs before clear, because clear sets it to null.
    onInternalOnboardingExitResults?.accept(InternalOnboardingResultStatus.DISMISSED, CommandError.NONE)
    clear()
  }

}
