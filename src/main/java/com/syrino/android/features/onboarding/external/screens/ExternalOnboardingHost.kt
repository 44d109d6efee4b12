package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * External onboarding's host in the main activity: the navigator hands it each screen a strategy
 * reaches, and it pushes that screen's fragment (the fragment asks the strategy for its model).
 */
object ExternalOnboardingHost : MNTriConsumer<BaseExternalStrategy, ExternalOnboardingScreen, Boolean>
{
    override fun accept(t: BaseExternalStrategy, u: ExternalOnboardingScreen, v: Boolean)
    {
        val fragment = fragmentFor(u)
        if (fragment == null)
        {
            Timber.w("External onboarding screen %s has no fragment", u)
            return
        }
        // The screen after the splash takes its place at the root (the launch strategy drops it from
        // its screens too), and so does the first screen of a flow begun anew (sign-in from sign-up:
        // its strategy replaced the sign-up's): back from it leaves the app rather than return to a
        // spent splash or to a screen no strategy shows now (which crashed).
        val root = FragmentNavigator.getCurrentFragmentNonDialog() is ExternalSplashFragment ||
            (t.screenStack.size == 1 && !ExternalOnboarding.navigator.canPopStrategy())
        FragmentNavigator.showFragment(fragment, clearBackStack = root, animation = if (v) FragmentAnimation.NONE else FragmentAnimation.SLIDE_LEFT)
    }

    /** The fragment of [screen]; null for the screens whose fragments are not in the build. */
    private fun fragmentFor(screen: ExternalOnboardingScreen): MBFragment? = when (screen)
    {
        ExternalOnboardingScreen.SPLASH -> ExternalSplashFragment()
        ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragment()
        ExternalOnboardingScreen.SIGN_UP -> ExternalSignUpFragment()
        ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragment()
        ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordSendingFragment()
        ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragment()
        ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragment()
        ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragment()
        ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragment()
        ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragment()
        ExternalOnboardingScreen.NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragment()
        ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragment()
        ExternalOnboardingScreen.MULTI_TENANT_SPLASH -> ExternalSplashComposeFragment()
        ExternalOnboardingScreen.SPLASH_CHOOSER_TRANSITION -> SplashChooserTransitionFragment()
        ExternalOnboardingScreen.CHOOSER -> ExternalChooserComposeFragment()
        ExternalOnboardingScreen.NETWORK_SEARCH -> ExternalNetworkSearchFragment()
        else -> null
    }
}
