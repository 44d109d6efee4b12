/*
 * Builds the sign-in body in order: an empty container for notices, then edit fields bound to the
 * model's email and password inputs. The container is kept in informerContainer so that other code
 * can fill or hide it, and it is cleared when the view is destroyed.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent

/**
 * The sign-in screen. [informerContainer] holds the notices above the form; it is hidden while
 * the keyboard is up (ActionConsumer's kind 22).
 */
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>()
{
    var informerContainer: ContainerComponent? = null
        private set

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // Added first so that the notices sit above both fields.
        informerContainer = ContainerComponent.create().also { addBodyComponent(it) }
        addBodyComponent(EditComponent(viewModel.emailInput))
        addBodyComponent(EditComponent(viewModel.passwordInput))
    }

    override fun onDestroyView()
    {
        // Cleared before the base tears down, so the component of a destroyed view is not held
        // past it.
        informerContainer = null
        super.onDestroyView()
    }

    override fun onSetupViewModel(): ExternalSignInFragmentModel = createViewModel(ExternalOnboardingScreen.SIGN_IN)
}
