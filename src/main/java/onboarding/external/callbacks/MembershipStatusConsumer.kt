/*
 * Handles fetched membership status data for external onboarding by storing it on the shared
 * status and then running the success action or passing errors to the consumer. With kind 0, a
 * non-empty status whose planId equals the plan in the shared credentials either fetches the saved
 * profile answers or loads the bundle's questions. A mismatch or an empty status creates a new
 * membership. Any other kind stores the status, loads the questions and refreshes the current user
 * before continuing.
 */
package onboarding.external.callbacks

import app.actions.ActionSwitchLambda
import app.callbacks2.DispatchingConsumer
import app.about.consumers.ResultRelayConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class MembershipStatusConsumer(val status: ExternalMembershipStatus, val handler: SubscriptionHandler, val action: MNAction, val consumer: MNConsumer<Any?>, val kind: Int) : MNConsumer<Any>, Serializable {
    override fun acceptThrows(membershipStatus: Any) {
        // Smart-casts the argument for the rest of the method, and any other type throws here
        // before a branch runs.
        membershipStatus as ExternalMembershipStatusData
        when (kind) {
            0 -> {
                if (!membershipStatus.isEmpty() && membershipStatus.planId == ExternalOnboarding.userCredentials.plan.id) {
                    if (membershipStatus.profileQuestionsAnswered) {
                        // Answers already exist on the server, so they are fetched for this
                        // bundle. The results go to the dispatching consumer along with the status
                        // and action, and failures go to the relay consumer.
                        NetworkPresenter.fetchProfileQuestionAnswers(
                            handler,
                            membershipStatus.bundle.id,
                            DispatchingConsumer(membershipStatus, status, 8, action),
                            ResultRelayConsumer(27, consumer)
                        )

                    } else {
                        ExternalOnboarding.requestAccess.questions = membershipStatus.bundle.profileQuestions
                        status.membershipStatus = membershipStatus
                        action.run()
                    }
                } else {
                    // There is no usable membership for the chosen plan, so one is created from
                    // the bundle id, plan id and invite token held in the shared credentials.
                    status.createMembershipStatus(
                        handler,
                        ExternalOnboarding.userCredentials.bundle.id,
                        ExternalOnboarding.userCredentials.plan.id,
                        ExternalOnboarding.userCredentials.bundleInviteToken,
                        ActionSwitchLambda(21, action),
                        ExternalSwitchCallback(1, consumer)
                    )
                }
            }
            else -> {
                status.membershipStatus = membershipStatus
                ExternalOnboarding.requestAccess.questions = status.membershipStatus.bundle.profileQuestions
                // The status and questions are set before the refresh. The action runs through the
                // onSuccess wrapper, and refresh errors go to the relay consumer.
                User.current().refresh(
                    handler,
                    onSuccess = ActionSwitchLambda(20, action),
                    onError = ResultRelayConsumer(28, consumer)
                )
            }
        }
    }

}
