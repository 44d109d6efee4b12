/*
 * Picks where to go after a space is left and sends that command on the fragment's navigation bus.
 * With the PRIVACY_BREAKDOWN flag off, or for a user who is not a limited member, it pops to the
 * network root. A limited member goes to their first joined flex space, or, with none, is logged
 * as an error and sent to the external onboarding membership status flow.
 */
package settings.callbacks

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import timber.log.Timber

class SpaceExitNavigation (
    private val fragment: SpaceManagementFragment
) {
    suspend fun execute() {
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
            when {
                User.current().isLimitedMember -> {
                    val spaceId = User.current().firstJoinedFlexSpaceId
                    // A null id means the limited member belongs to no flex space, so there is no
                    // space to land in.
                    if (spaceId != null) {
                        fragment.navigationBus.send(NavigateToSpace(spaceId))
                    } else {
                        Timber.e("Limited member that has no space memberships. Something went wrong" +
                                "redirecting to External Onboarding")
                        ExternalOnboarding.navigator.beginMembershipStatus()
                    }
                }
                else -> fragment.navigationBus.send(PopToNetworkRoot())
            }
        } else {
            fragment.navigationBus.send(PopToNetworkRoot())
        }
    }
}
