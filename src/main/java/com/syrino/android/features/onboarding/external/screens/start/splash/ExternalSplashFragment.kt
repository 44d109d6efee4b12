/*
 * Hosts the external onboarding splash screen. On creation it requests the notification
 * permission, and on setup it adds the splash body component, hides the keyboard and sets the main
 * window background. On its first resume it tells its view model to begin the transition onward.
 */
package com.syrino.android.features.onboarding.external.screens.start.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBaseComponent
import com.syrino.android.presenters.permission.DevicePermissionHandler

class ExternalSplashFragment : BaseExternalOnboardingComponentFragment<ExternalSplashFragmentModel>() {
    /**
     * Guards onResume so the transition starts only on the first resume of this fragment instance,
     * not again when the user returns to it.
     */
    private var transitionStarted = false

    /**
     * The splash body is fixed and does not scroll.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The permission request runs before the view is built; its callback is empty, so the
        // outcome does not change this screen.
        DevicePermissionHandler.handlePermission(
            isSettingPreference = false,
            callback = {},
            DevicePermissionHandler.Permission.NOTIFICATIONS
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if(!transitionStarted){
            transitionStarted = true
            viewModel.beginTransition()
        }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        addBodyComponent(ExternalSplashBaseComponent.create(viewModel.splashModel))

        AppUtil.hideKeyboard()

        MBApplication.mainActivity.window.setBackgroundDrawableResource(2131231249)
    }

    override fun onSetupViewModel(): ExternalSplashFragmentModel {
        return strategy.createViewModel(this, ExternalOnboardingScreen.SPLASH) as ExternalSplashFragmentModel
    }
}
