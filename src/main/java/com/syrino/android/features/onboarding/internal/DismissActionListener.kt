/*
 * Runs one of several follow-up actions when an onboarding dialog or fragment is dismissed, chosen
 * by the integer passed in. It can mark a plan purchase, refresh the visible and main fragments,
 * check payment coachmarks, or close out the onboarding flow.
 */
package com.syrino.android.features.onboarding.internal

import android.content.Intent

import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.fragments.MBFragment

/**
 * Listener that handles various callbacks for dismissing Onboarding related Fragments/Dialogs
 *
 * @param kind - selects which dismiss action is run
 */
class DismissActionListener(
  private val kind: Int
): OnDialogDismissListener {

  /**
   * Any kind outside these four values reaches the else branch, which ends the whole onboarding
   * flow.
   */
  private val SHOW_PURCHASE = 0
  private val UPDATE_FRAGMENT = 1
  private val CHECK_FEED_COACHMARKS = 2
  private val CHECK_BLOG_COACHMARKS = 3

  override fun onDismiss(data: Intent?) {
    when (kind) {
      SHOW_PURCHASE     -> InternalOnboarding.notifyPlanPurchasedSuccess()
      UPDATE_FRAGMENT   -> {
        FragmentNavigator.getCurrentFragmentNonDialog()?.let {
          // A missing result Intent is replaced with an empty one, so updateViewIfReady never
          // receives null.
          it.updateViewIfReady(data ?: Intent())
          // The drawer is refreshed only when a current non-dialog fragment exists.
          MBApplication.getMainActivity().refreshDrawer()
        }

        // Checked independently of the block above; the safe cast skips a main fragment that is
        // not an MBFragment.
        if (FragmentNavigator.isMainFragmentShowing()) {
          (FragmentNavigator.mainFragment as? MBFragment)?.updateViewIfReady(data ?: Intent())
        }
      }
      CHECK_FEED_COACHMARKS   -> PaymentUtils.showPaymentCoachmarkIfNeeded()
      // Both coachmark kinds run the same call.
      CHECK_BLOG_COACHMARKS   -> PaymentUtils.showPaymentCoachmarkIfNeeded()
      else                                -> InternalOnboarding.onContainerFragmentDismissed()
    }
  }
}
