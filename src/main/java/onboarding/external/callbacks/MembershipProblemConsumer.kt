/*
 * Recomputes the external membership problem on a shared ExternalMembershipStatus after a network
 * response and reports the result to the wrapped consumer. The kind chosen at construction decides
 * which response type acceptThrows expects: kind 0 takes request-access data, and any other kind
 * takes membership status data. Both paths first write the response into the shared status and
 * then derive status.problem from it. Each path calls the consumer once, with that problem.
 */
package onboarding.external.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import java.io.Serializable
import timber.log.Timber

class MembershipProblemConsumer(val status: ExternalMembershipStatus, val consumer: MNConsumer<Any?>, val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(requestAccessStatus: Any) {
        when (kind) {
            0 -> {
                acceptRequestAccessStatus(requestAccessStatus as RequestAccessStatusData)
            }
            else -> {
                acceptExternalMembershipStatus(requestAccessStatus as ExternalMembershipStatusData)
            }
        }
    }

    fun acceptRequestAccessStatus(requestAccessStatus: RequestAccessStatusData) {

        Timber.d("Recomputing Problem...")
        status.requestAccessStatus = requestAccessStatus

        // The PRIVACY_BREAKDOWN flag chooses which computation on the shared status fills
        // status.problem. The flag is read on every call, so a change applies to the next
        // response.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            status.computeUserOnboardingProblem()
        }
        else {
            status.computeRRPrivacyProblem()
        }

        consumer.accept(status.problem)
    }

    fun acceptExternalMembershipStatus(membershipStatus: ExternalMembershipStatusData) {
        status.membershipStatus = membershipStatus

        // Membership counts as removed when the status is empty and the user is marked removed
        val privacyBreakdownEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)
        // The same flag chooses the removal test: the onboarding status enum when it is enabled,
        // and isRemoved otherwise.
        val isMembershipRemoved = status.membershipStatus.isEmpty() &&
                (
                    if (privacyBreakdownEnabled)
                        User.current().onboardingStatus == OnboardingStatus.REMOVED
                    else
                        User.current().isRemoved())

        if (isMembershipRemoved) {
            status.problem = ExternalMembershipProblem.PAID_PAYMENT_LAPSED
            consumer.accept(status.problem)
            return
        }

        // A non-blank archivedAt means the bundle is archived. This check runs before the plan
        // lookup, so an archived bundle with a missing plan reports ARCHIVED, not UNAVAILABLE.
        if (status.membershipStatus.bundle.archivedAt.isNotBlank()) {
            status.problem = ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED
            consumer.accept(status.problem)
            return
        }

        // Matches the member's planId against the bundle's plans. When no plan has that id the
        // result is null and the bundle is reported unavailable.
        val planData = status.membershipStatus.bundle.plans.find { it.id == status.membershipStatus.planId }

        if (planData == null) {
            status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
            consumer.accept(status.problem)
            return
        }

        // Only an unpaid plan goes on to the general computation. A paid plan reaching this point
        // is reported as unavailable.
        if (planData.isNotPaid()) {
            val bundle = status.membershipStatus.bundle
            // Stores a new BundleData holding the id, name and archivedAt, together with the
            // matched plan, only when the shared credentials hold no bundle yet. An earlier
            // selection therefore stays in place.
            if (ExternalOnboarding.userCredentials.bundle.isEmpty()) {
                ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(
                    BundleData().apply {
                        id = bundle.id
                        name = bundle.name
                        archivedAt = bundle.archivedAt
                    },
                    planData
                )
            }
        } else {
            status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
            consumer.accept(status.problem)
            return
        }
        // This point is reached only for a non-archived bundle whose matching plan is unpaid, and
        // computeProblem decides the final problem from the stored status.
        status.computeProblem()
        consumer.accept(status.problem)
    }

}
