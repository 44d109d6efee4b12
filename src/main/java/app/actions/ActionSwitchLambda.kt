package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/**
 * One step of the external membership check that ends in [action], picked by [kind]:
 * 20 after the current user was refreshed, 21 after a membership status was created.
 */
class ActionSwitchLambda(
    val kind: Int,
    val action: MNAction
) : MNAction {
    override fun runThrows() {
        when (kind) {
            20 -> {
                Timber.d("User refreshed after membership status update.")
                action.run()
            }
            21 -> {
                // A new membership brings its bundle's screening questions; they are set before
                // the next step runs, as for a reused membership.
                Timber.d("Membership status created.")
                ExternalOnboarding.requestAccess.questions = AppSession.membershipStatus.membershipStatus.bundle.profileQuestions
                action.run()
            }
            else -> action.run()
        }
    }
}
