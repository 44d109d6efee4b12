/*
 * Shows the app's name centered in the body. Each resume schedules continueFlow on the view 1500
 * ms later, and a pause removes the pending callback, so the step only fires while the screen
 * stays in front. When it fires, the flow goes forward only if onboarding still runs the
 * multi-tenant launch strategy and this screen is still the current one.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComposeFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import timber.log.Timber

/**
 * The multi-tenant splash: the app's name for a moment, then onboarding moves on by itself
 * (app.onboarding.OnboardingBindingSupplier kind 15 does the same step).
 */
class ExternalSplashComposeFragment : BaseExternalOnboardingComposeFragment<ExternalSplashComposeFragmentModel>()
{
    override val screenType: ExternalOnboardingScreen = ExternalOnboardingScreen.MULTI_TENANT_SPLASH

    /**
     * Kept as one Runnable instance so that removeCallbacks in onPause matches exactly what
     * onResume posted.
     */
    private val continueFlow = Runnable {
        // If the screen is no longer the current one, the flow already moved on.
        if (viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT && viewModel.strategy.currentScreenType == viewModel.screen)
        {
            Timber.d("Continuing Onboarding after some delay...")
            viewModel.strategy.goForward()
        }
    }

    override fun onResume()
    {
        super.onResume()
        // With no view, nothing is scheduled. Each resume posts anew: a pause at 1.0 s followed by
        // a resume waits the full 1500 ms again, not the remaining 0.5 s.
        view?.postDelayed(continueFlow, SPLASH_DELAY_MS)
    }

    override fun onPause()
    {
        super.onPause()
        // Without this, a callback posted before the pause could still fire while the screen is
        // hidden.
        view?.removeCallbacks(continueFlow)
    }

    @Composable
    override fun Body(padding: PaddingValues)
    {
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            Text(text = stringResource(R.string.app_name))
        }
    }

    private companion object
    {
        const val SPLASH_DELAY_MS = 1500L
    }
}
