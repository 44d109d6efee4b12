package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import timber.log.Timber

/**
 * A bypass that signs the user in with an external identity provider and shows no screen of its
 * own: once the provider hands back credentials it moves forward to its target; a failure (other
 * than a cancel, which is silent) is shown and the strategy ends, back on the screen it left.
 */
abstract class BaseExternalAuthBypassStrategy : BaseExternalStrategy()
{
    /** Asks the provider for credentials, which it stores in [user]. */
    protected abstract fun authorize(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    override fun begin(from: ExternalOnboardingScreen)
    {
        authorize(ExternalOnboarding.userCredentials,
            MNAction { goForward() },
            MNConsumer { error -> onAuthorizationFailed(error) })
    }

    override fun resume() = Unit

    override fun canGoBack(): Boolean = false

    override fun canGoForward(): Boolean = true

    private fun onAuthorizationFailed(error: CommandError)
    {
        Timber.w("External authorization failed: %s", error.message)
        if (!error.isCode(ErrorCode.CANCELED_OPERATION))
        {
            ToastUtil.showError(error.message.orEmpty())
        }
        ExternalOnboarding.navigator.popCurrentStrategy()
    }
}
