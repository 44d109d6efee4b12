package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment

/**
 * One step of internal onboarding (joining a paid bundle from inside the network): a short run of
 * screens with its own forward and back rules. The navigator keeps a stack of strategies; each
 * keeps the stack of screens it has shown.
 */
abstract class BaseInternalStrategy
{
    /** Screens this strategy has shown, the current one last. */
    val screenStack: MutableList<InternalOnboardingScreen> = mutableListOf()

    val currentScreenType: InternalOnboardingScreen?
        get() = screenStack.lastOrNull()

    abstract fun begin()

    /** Starts the strategy at [screen] instead of its first step (a bypass into its middle). */
    open fun begin(screen: InternalOnboardingScreen)
    {
        navigateForwardTo(screen)
    }

    /** The strategy is on top again after the one above it ended: shows its current screen. */
    open fun resume()
    {
        currentScreenType?.let { InternalOnboarding.navigator.showScreen(this, it) }
    }

    open fun canGoBack(): Boolean = screenStack.size > 1 || InternalOnboarding.navigator.canPopStrategy()

    /** One screen back, or back to the strategy below once this one has no earlier screen. */
    open fun goBack()
    {
        if (screenStack.size > 1)
        {
            screenStack.removeAt(screenStack.lastIndex)
            InternalOnboarding.navigator.showScreen(this, screenStack.last())
        }
        else
        {
            InternalOnboarding.navigator.popCurrentStrategy()
        }
    }

    open fun goForward()
    {
        throw IllegalStateException("${javaClass.simpleName}: no forward navigation from $currentScreenType")
    }

    /** Forward from a screen whose work (a purchase) ran in [fragment]. */
    open fun goNext(fragment: MBFragment)
    {
        goForward()
    }

    /** The model of the current screen, or of [fallbackScreen] while none is shown. */
    open fun createViewModel(subscriptionHandler: SubscriptionHandler, fallbackScreen: InternalOnboardingScreen): BaseInternalOnboardingFragmentModel =
        throw IllegalStateException("${javaClass.simpleName} does not show ${currentScreenType ?: fallbackScreen}")

    protected fun navigateForwardTo(screen: InternalOnboardingScreen)
    {
        screenStack.add(screen)
        InternalOnboarding.navigator.showScreen(this, screen)
    }

    /** Keeps only the current screen, so back can't return to the earlier ones. */
    protected fun clearNavigationHistory()
    {
        val current = screenStack.lastOrNull() ?: return
        screenStack.clear()
        screenStack.add(current)
    }

    protected fun beginStrategy(strategyType: InternalOnboardingStrategy)
    {
        InternalOnboarding.navigator.beginStrategy(strategyType)
    }
}
