package handlers

import app.onboarding.signup.JoinNetworkSignUpConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer of request outcomes of the network-join sign-up; [caseId] picks the branch.
 * 2: creating the membership status after sign-up failed.
 */
class CallbackDispatcher(
    val target: Any,
    val argument: Any,
    val caseId: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when (caseId) {
            2 -> {
                val error = o as CommandError
                val model = target as ExternalNetworkJoinSignUpFragmentModel
                val onError = argument as JoinNetworkSignUpConsumer
                Timber.d("Sign Up Failed. Error creating MembershipStatus...")
                ToastUtil.showError(error.message ?: "")
                // The create-account button is enabled and idle again so the user can retry
                // before the error is passed on.
                model.createAccountButtonModel.markEnabled(true)
                model.createAccountButtonModel.markIdle()
                onError.accept(error)
            }
            else -> throw IllegalArgumentException("CallbackDispatcher: unknown case $caseId")
        }
    }
}
