package com.syrino.android.features.onboarding.external

import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Base of the external onboarding screens: the strategy under way makes the screen's model, whose
 * header and footer models (when it has them) become the screen's header and footer. Every setup
 * step reads [viewModel], which is assigned first thing in [onSetupComponents].
 */
abstract class BaseExternalOnboardingComponentFragment<VM : BaseExternalOnboardingComponentFragmentModel> :
    FullComponentFragment(), EmptyNetworkContext
{
    lateinit var viewModel: VM

    var headerComponent: ExternalOnboardingHeaderComponent? = null
        private set

    /** Set only when the model has a footer; see [hasFooterComponent]. */
    lateinit var footerComponent: ExternalOnboardingFooterComponent
        private set

    /** Read on each access, so it follows the strategy the shared navigator holds now. */
    val strategy: BaseExternalStrategy
        get() = ExternalOnboarding.navigator.currentStrategy

    fun hasFooterComponent(): Boolean = this::footerComponent.isInitialized

    override fun onSetupComponents()
    {
        viewModel = onSetupViewModel()

        viewModel.headerModel?.let {
            val header = ExternalOnboardingHeaderComponent(it)
            addHeaderComponent(header)
            headerComponent = header
        }

        // Screen footer items sit above the shared footer.
        onSetupFooterComponents()
        viewModel.footerModel?.let {
            footerComponent = ExternalOnboardingFooterComponent(it)
            addFooterComponent(footerComponent)
        }
    }

    open fun onSetupFooterComponents() = Unit

    /** The model the strategy under way makes for [screen]. */
    @Suppress("UNCHECKED_CAST")
    protected fun createViewModel(screen: ExternalOnboardingScreen): VM = strategy.createViewModel(this, screen) as VM

    abstract fun onSetupViewModel(): VM
}
