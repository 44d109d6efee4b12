package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Sign in (or up) to a single sign-on network: the network's identity provider authorizes the
 * user in a web view, the credentials it hands back sign the user in, and the user enters the
 * network. There is no screen of its own and no way back into it.
 */
class ExternalSSOAuthorizationPrimeStrategy : BaseExternalStrategy()
{
    override fun begin(from: ExternalOnboardingScreen)
    {
        val user = ExternalOnboarding.userCredentials
        AppSession.authorizeSso(user,
            MNString.fromStringRes(R.string.sign_in),
            Network.intermediate().ssoAuthenticationUrl,
            MNAction { signIn() },
            MNConsumer { error -> onFailed(error) })
    }

    override fun resume() = Unit

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    override fun goForward()
    {
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    private fun signIn()
    {
        LoadingDialog.showTransparent()
        AppSession.intermediateSignIn(MBApplication.mainActivity, ExternalOnboarding.userCredentials, MNConsumer { result ->
            LoadingDialog.close()
            if (result.isSuccess) goForward() else onFailed(result.originalError)
        })
    }

    // A cancelled authorization is silent; either way the user is back where single sign-on began.
    private fun onFailed(error: CommandError)
    {
        Timber.w("SSO sign-in failed: %s", error.message)
        if (!error.isCode(ErrorCode.CANCELED_OPERATION))
        {
            ToastUtil.showError(error.message.orEmpty())
        }
        ExternalOnboarding.navigator.popCurrentStrategy()
    }

    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean =
        deepLinkContext.isForIntermediateNetwork() && deepLinkContext.requiresUserSession()
}
