package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.exceptions.ExternalOnboardingNavigationException
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * One step of external onboarding: a short run of screens with its own forward and back rules.
 * The navigator keeps a stack of strategies; each keeps the stack of screens it has shown.
 */
abstract class BaseExternalStrategy
{
    /** Screens this strategy has shown, the current one last. */
    val screenStack: MutableList<ExternalOnboardingScreen> = mutableListOf()

    /** Set on a bypass strategy: where onboarding goes on once it moves forward. */
    var bypassTarget: Pair<ExternalOnboardingStrategy, ExternalOnboardingScreen>? = null

    /** Set on a bypass begun by a screen that goes on by itself: run instead of starting [bypassTarget]. */
    var bypassCompletion: MNAction? = null

    val currentScreenType: ExternalOnboardingScreen
        get() = screenStack.lastOrNull() ?: ExternalOnboardingScreen.NONE

    val currentStrategyType: ExternalOnboardingStrategy
        get() = ExternalOnboardingStrategy.getEnumeratedType(this)

    /** Starts the strategy; [from] is the screen the user came from (or NONE). */
    abstract fun begin(from: ExternalOnboardingScreen)

    /** The strategy is on top again after the one above it ended: shows its current screen. */
    open fun resume()
    {
        if (currentScreenType != ExternalOnboardingScreen.NONE)
        {
            ExternalOnboarding.navigator.showScreen(this, currentScreenType, true)
        }
    }

    open fun canGoBack(): Boolean = screenStack.size > 1 || ExternalOnboarding.navigator.canPopStrategy()

    open fun canGoForward(): Boolean = true

    /** A bypass strategy hands over to its target; any other strategy must say where to go. */
    open fun goForward()
    {
        bypassCompletion?.let { completion ->
            ExternalOnboarding.navigator.removeStrategy(this)
            completion.run()
            return
        }
        val target = bypassTarget ?: throw ExternalOnboardingNavigationException(
            strategyType = currentStrategyType,
            screenType = currentScreenType,
            message = "No forward navigation from this screen!"
        )
        // The bypass is done: it leaves the stack, so back from the target does not land on it.
        ExternalOnboarding.navigator.removeStrategy(this)
        beginStrategy(strategyType = target.first, screenType = target.second)
    }

    /** One screen back, or back to the strategy below once this one has no earlier screen. */
    open fun goBack()
    {
        if (screenStack.size > 1)
        {
            screenStack.removeAt(screenStack.lastIndex)
            ExternalOnboarding.navigator.showScreen(this, currentScreenType, false)
        }
        else
        {
            ExternalOnboarding.navigator.popCurrentStrategy()
        }
    }

    /** The model of [targetScreen]; each strategy makes the ones of the screens it shows. */
    open fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        throw ExternalOnboardingNavigationException(
            strategyType = currentStrategyType,
            screenType = targetScreen,
            message = "This strategy does not show the screen!"
        )

    /** Whether a deep link arriving now waits until onboarding ends. */
    open fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = false

    protected fun navigateForwardTo(screen: ExternalOnboardingScreen, skipAnimation: Boolean = false)
    {
        screenStack.add(screen)
        ExternalOnboarding.navigator.showScreen(this, screen, skipAnimation)
    }

    /**
     * Shows [screen] in place of the current one: the current screen leaves the stack, so back
     * skips it.
     */
    protected fun navigateReplaceTo(screen: ExternalOnboardingScreen, animate: Boolean = false)
    {
        screenStack.removeLastOrNull()
        screenStack.add(screen)
        ExternalOnboarding.navigator.showScreen(this, screen, !animate)
    }

    /** Keeps only the current screen, so back can't return to the earlier ones. */
    protected fun clearNavigationHistory()
    {
        val current = screenStack.lastOrNull() ?: return
        screenStack.clear()
        screenStack.add(current)
        ExternalOnboarding.navigator.clearBackStack()
    }

    fun beginStrategy(
        strategyType: ExternalOnboardingStrategy,
        screenType: ExternalOnboardingScreen = currentScreenType,
        isNewVector: Boolean = false,
        skipAnimation: Boolean = false
    )
    {
        ExternalOnboarding.navigator.beginStrategy(strategyType, screenType, isNewVector, skipAnimation)
    }

    /**
     * Runs [bypassType] (an authorization or gate) and, once it moves forward, goes on with
     * [nextStrategy] from [nextScreen].
     */
    fun beginBypassStrategy(
        bypassType: ExternalOnboardingStrategy,
        nextScreen: ExternalOnboardingScreen,
        nextStrategy: ExternalOnboardingStrategy
    )
    {
        ExternalOnboarding.navigator.beginBypassStrategy(bypassType, nextScreen, nextStrategy, currentScreenType)
    }
}
