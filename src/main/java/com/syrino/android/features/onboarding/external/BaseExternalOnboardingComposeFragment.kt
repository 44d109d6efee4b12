/*
 * Base for Compose onboarding screens whose model comes from the strategy the shared navigator
 * holds when viewModel is first read. Each resume logs a screen view, so coming back to a screen
 * logs it again.
 */
package com.syrino.android.features.onboarding.external

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * An external onboarding screen drawn with Compose: the strategy under way makes its model for
 * [screenType], and the screen's [Body] fills a scaffold.
 */
abstract class BaseExternalOnboardingComposeFragment<M : BaseExternalOnboardingComposeFragmentModel<M>> : BaseComposeFragment<M>()
{
    abstract val screenType: ExternalOnboardingScreen

    /**
     * Built by lazy in the fragment itself, not through a ViewModel store, so a recreated fragment
     * asks the strategy for a fresh model; the strategy must return an M for screenType or the
     * first read throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override val viewModel: M by lazy {
        ExternalOnboarding.navigator.currentStrategy.createViewModel(this, screenType) as M
    }

    override fun onResume()
    {
        super.onResume()
        viewModel.logViewScreen()
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?)
    {
        Scaffold(modifier = Modifier.fillMaxSize()) { padding ->
            Body(padding)
            content?.invoke()
        }
    }

    @Composable
    abstract fun Body(padding: PaddingValues)
}
