package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalAbortStrategy
import timber.log.Timber

/**
 * The stack of internal onboarding strategies. The container screen, while it shows, sets
 * [screenPresenter] (which shows a strategy's screen) and [containerCloser].
 */
class InternalOnboardingNavigator
{
    private val strategies = ArrayDeque<BaseInternalStrategy>()

    var screenPresenter: MNBiConsumer<BaseInternalStrategy, InternalOnboardingScreen>? = null

    var containerCloser: MNAction? = null

    /** The strategy on top; one that ends onboarding while none is under way. */
    val currentStrategy: BaseInternalStrategy
        get() = strategies.lastOrNull() ?: InternalAbortStrategy()

    fun hasStrategy(): Boolean = strategies.isNotEmpty()

    fun canPopStrategy(): Boolean = strategies.size > 1

    /** Opens the onboarding container; the strategies begun next show their screens in it. */
    fun beginLaunch() = beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)

    fun beginCompletion() = beginStrategy(InternalOnboardingStrategy.COMPLETION)

    fun beginStrategy(strategyType: InternalOnboardingStrategy): BaseInternalStrategy
    {
        Timber.d("Beginning internal onboarding strategy %s", strategyType)
        val strategy = strategyType.createStrategyInstance()
        strategies.addLast(strategy)
        strategy.begin()
        return strategy
    }

    /** Starts [strategyType] at [screen]; the strategy decides what that screen needs first. */
    fun beginStrategy(strategyType: InternalOnboardingStrategy, screen: InternalOnboardingScreen): BaseInternalStrategy
    {
        Timber.d("Beginning internal onboarding strategy %s at %s", strategyType, screen)
        val strategy = strategyType.createStrategyInstance()
        strategies.addLast(strategy)
        strategy.begin(screen)
        return strategy
    }

    /** Starts [strategyType] straight at [screen], skipping the steps before it. */
    fun beginBypassStrategy(strategyType: InternalOnboardingStrategy, screen: InternalOnboardingScreen): BaseInternalStrategy
    {
        Timber.d("Bypassing into internal onboarding strategy %s at %s", strategyType, screen)
        val strategy = strategyType.createStrategyInstance()
        strategies.addLast(strategy)
        strategy.screenStack.add(screen)
        showScreen(strategy, screen)
        return strategy
    }

    /** Ends the strategy on top and resumes the one below. */
    fun popCurrentStrategy()
    {
        strategies.removeLastOrNull()
        strategies.lastOrNull()?.resume()
    }

    fun showScreen(strategy: BaseInternalStrategy, screen: InternalOnboardingScreen)
    {
        val presenter = screenPresenter
        if (presenter == null)
        {
            Timber.w("No internal onboarding container to show %s", screen)
            return
        }
        presenter.accept(strategy, screen)
    }

    /** Closes the container; without one there is nothing to close, only state to drop. */
    fun closeContainer()
    {
        containerCloser?.run() ?: InternalOnboarding.clear()
    }

    fun clearStrategyStack()
    {
        strategies.clear()
    }
}
