/*
 * Checks a fetched membership status against the currently chosen plan and reaches the success
 * action in one of three ways. It may create a fresh status, fetch profile answers first, or store
 * the data directly. Failures of either request go to the error consumer wrapped in a
 * SwitchConsumer.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.DispatchConsumer
import app.dispatch6.SwitchConsumer
import java.io.Serializable

class MembershipStatusConsumer(
    private val status: InternalMembershipStatus,
    private val subscriptionHandler: SubscriptionHandler,
    private val bundleId: Long,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>,
) : MNConsumer<Any?>, Serializable {

    /**
     * Accept method for our Consumer
     *
     * @param data - the data which was returned
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(data: Any?) {
        val statusData = data as InternalMembershipStatusData
        // An empty status, or one for a different plan, is replaced by creating a status for the
        // chosen plan. Its success runs through ActionDispatchConsumer id 0, which stores the data
        // and questions just as the final branch does.
        if (statusData.isEmpty() || statusData.planId != InternalOnboarding.paymentInfo.plan.id) {
            NetworkPresenter.createInternalMembershipStatus(
                subscriptionHandler,
                bundleId,
                InternalOnboarding.paymentInfo.plan.id,
                InternalOnboarding.paymentInfo.bundleInviteToken,
                ActionDispatchConsumer(status, onSuccess, 0),
                SwitchConsumer(16, onError as MNConsumer<Any?>)
            )
        }
        else {
            if (statusData.profileQuestionsAnswered) {
                NetworkPresenter.fetchProfileQuestionAnswers(
                    subscriptionHandler,
                    statusData.bundle.id,
                    DispatchConsumer(statusData, status, 4, onSuccess),
                    SwitchConsumer(17, onError as MNConsumer<Any?>)
                )
            }
            else {
                // Questions are copied and the data stored before onSuccess runs, so the action
                // sees both.
                InternalOnboarding.requestAccess.questions = statusData.bundle.profileQuestions
                status.data = statusData
                onSuccess.run()
            }
        }
    }
}
