package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import timber.log.Timber

/**
 * The stack of external onboarding strategies. Screens are shown through [screenPresenter], which
 * the onboarding host sets (strategy, screen, skip animation); [backStackCleaner] drops the
 * screens already shown.
 */
class ExternalOnboardingNavigator
{
    private val strategies = ArrayDeque<BaseExternalStrategy>()

    var screenPresenter: MNTriConsumer<BaseExternalStrategy, ExternalOnboardingScreen, Boolean>? = null

    var backStackCleaner: MNAction? = null

    /** The strategy on top; a no-op one while onboarding is idle. */
    val currentStrategy: BaseExternalStrategy
        get() = strategies.lastOrNull() ?: ExternalNoOpStrategy()

    fun hasStrategy(): Boolean = strategies.isNotEmpty()

    fun canPopStrategy(): Boolean = strategies.size > 1

    /**
     * Starts [strategyType] on top of the stack; with [isNewVector] the stack is emptied first,
     * so back can't return into the flow that routed here.
     */
    @JvmOverloads
    fun beginStrategy(
        strategyType: ExternalOnboardingStrategy,
        screenType: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE,
        isNewVector: Boolean = false,
        skipAnimation: Boolean = false
    ): BaseExternalStrategy
    {
        Timber.d("Beginning strategy %s from %s (new vector: %s, skip animation: %s)", strategyType, screenType, isNewVector, skipAnimation)
        if (isNewVector) strategies.clear()
        val strategy = strategyType.createStrategyInstance()
        strategies.addLast(strategy)
        strategy.begin(screenType)
        return strategy
    }

    fun beginBypassStrategy(
        bypassType: ExternalOnboardingStrategy,
        nextScreen: ExternalOnboardingScreen,
        nextStrategy: ExternalOnboardingStrategy,
        from: ExternalOnboardingScreen = currentStrategy.currentScreenType,
        onComplete: MNAction? = null
    )
    {
        val strategy = bypassType.createStrategyInstance()
        strategy.bypassTarget = nextStrategy to nextScreen
        strategy.bypassCompletion = onComplete
        strategies.addLast(strategy)
        strategy.begin(from)
    }

    /** Takes [strategy] off the stack without resuming the one below (it hands over to another). */
    fun removeStrategy(strategy: BaseExternalStrategy)
    {
        strategies.remove(strategy)
    }

    /** Ends the strategy on top and resumes the one below. */
    fun popCurrentStrategy()
    {
        strategies.removeLastOrNull()
        strategies.lastOrNull()?.resume()
    }

    fun beginCompletion() = beginStrategy(ExternalOnboardingStrategy.COMPLETION)

    fun beginMembershipStatus() = beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS, isNewVector = true)

    fun beginNetworkSignIn() = beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)

    fun beginRelaunch() = beginStrategy(ExternalOnboardingStrategy.RELAUNCH_MULTI_TENANT, isNewVector = true, skipAnimation = true)

    fun showScreen(strategy: BaseExternalStrategy, screen: ExternalOnboardingScreen, skipAnimation: Boolean)
    {
        val presenter = screenPresenter
        if (presenter == null)
        {
            Timber.w("No onboarding host to show %s", screen)
            return
        }
        presenter.accept(strategy, screen, skipAnimation)
    }

    fun clearBackStack()
    {
        backStackCleaner?.run()
    }

    fun clearStrategyStack()
    {
        strategies.clear()
    }
}
