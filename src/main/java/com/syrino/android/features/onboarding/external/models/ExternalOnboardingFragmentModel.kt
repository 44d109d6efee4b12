package com.syrino.android.features.onboarding.external.models

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

/**
 * The model behind one external onboarding screen, made by the strategy showing it. Navigation
 * goes through the strategy under way, read on each access.
 */
interface ExternalOnboardingFragmentModel
{
    val screen: ExternalOnboardingScreen

    val strategy: BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    val strategyType: ExternalOnboardingStrategy
        get() = strategy.currentStrategyType

    fun goForward()
    {
        strategy.goForward()
    }

    fun goBack()
    {
        strategy.goBack()
    }

    fun beginStrategy(
        strategyType: ExternalOnboardingStrategy,
        screenType: ExternalOnboardingScreen = strategy.currentScreenType,
        isNewVector: Boolean = false,
        skipAnimation: Boolean = false
    )
    {
        strategy.beginStrategy(strategyType, screenType, isNewVector, skipAnimation)
    }
}
