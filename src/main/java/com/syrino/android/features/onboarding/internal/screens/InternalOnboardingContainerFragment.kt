/*
 * The dialog that hosts internal onboarding and acts for the navigator. Once its view exists, it
 * registers itself with InternalOnboarding's navigator as the screen presenter and the container
 * closer. It clears both in onDestroyView, so the navigator holds no reference to a destroyed
 * view. Each screen the navigator presents is mapped to a fragment and pushed in with a left
 * slide. The dismiss listener tells InternalOnboarding when the dialog goes.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.os.Bundle
import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.onboarding.internal.strategy.InternalLaunchStrategy
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The full-screen container internal onboarding runs in: the strategies' screens are pushed into
 * it, and closing it ends the run (reported as dismissed unless the run completed first).
 */
class InternalOnboardingContainerFragment : BaseContainerDialog()
{
    init
    {
        // This is registered at construction, so the report is wired up before any view is
        // created.
        addOnDismissListener(OnDialogDismissListener { InternalOnboarding.onContainerFragmentDismissed() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        val navigator = InternalOnboarding.navigator
        // The first argument, the strategy, is ignored: only the screen decides which fragment is
        // pushed.
        navigator.screenPresenter = MNBiConsumer { _, screen -> showScreen(screen) }
        navigator.containerCloser = MNAction { dismiss() }
        // A strategy begun before the view existed shows its current screen now.
        val strategy = navigator.currentStrategy
        // The base resume shows the top of the strategy's screen stack, so a strategy with an
        // empty stack shows nothing here.
        if (strategy !is InternalLaunchStrategy) strategy.resume()
    }

    override fun onDestroyView()
    {
        val navigator = InternalOnboarding.navigator
        // These are cleared before super, so the navigator drops its references to this fragment's
        // view as it is torn down.
        navigator.screenPresenter = null
        navigator.containerCloser = null
        super.onDestroyView()
    }

    private fun showScreen(screen: InternalOnboardingScreen)
    {
        val fragment: MBFragment? = when (screen)
        {
            InternalOnboardingScreen.PLAN_SELECTION -> InternalPlanSelectionFragment()
            InternalOnboardingScreen.NONPAID_PLAN_BUY -> InternalNonpaidPlanBuyFragment()
            InternalOnboardingScreen.MEMBERSHIP_STATUS -> InternalMembershipStatusFragment()
            InternalOnboardingScreen.CANCEL_PROGRESS -> InternalCancelProgressFragment()
            else -> null
        }
        if (fragment == null)
        {
            Timber.w("Internal onboarding screen %s has no fragment", screen)
            return
        }
        pushFragment(fragment, true, FragmentAnimation.SLIDE_LEFT, false)
    }
}
