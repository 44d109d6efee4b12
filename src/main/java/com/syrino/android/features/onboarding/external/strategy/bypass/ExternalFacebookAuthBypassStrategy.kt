package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/** Signs the user in with Facebook, then goes on with the bypass target. */
class ExternalFacebookAuthBypassStrategy : BaseExternalAuthBypassStrategy()
{
    override fun authorize(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        AppSession.authorizeFacebook(user, onSuccess, onError)
    }
}
