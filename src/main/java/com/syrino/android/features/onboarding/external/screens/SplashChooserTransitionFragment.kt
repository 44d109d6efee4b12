package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComposeFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy

/**
 * The step between the splash and the chooser: it shows while the chooser gets ready, then moves
 * on by itself (app.onboarding.OnboardingBindingSupplier kind 16 does the same step).
 */
class SplashChooserTransitionFragment : BaseExternalOnboardingComposeFragment<SplashChooserTransitionFragmentModel>()
{
    override val screenType: ExternalOnboardingScreen = ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION

    private val continueFlow = Runnable {
        // If the screen is no longer the current one, the flow already moved on.
        if (viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT && viewModel.strategy.currentScreenType == viewModel.screen)
        {
            viewModel.strategy.goForward()
        }
    }

    override fun onResume()
    {
        super.onResume()
        view?.postDelayed(continueFlow, TRANSITION_DELAY_MS)
    }

    override fun onPause()
    {
        super.onPause()
        view?.removeCallbacks(continueFlow)
    }

    @Composable
    override fun Body(padding: PaddingValues)
    {
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }

    private companion object
    {
        const val TRANSITION_DELAY_MS = 600L
    }
}
