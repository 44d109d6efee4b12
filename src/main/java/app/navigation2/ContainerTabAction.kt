/*
 * Evaluates one of several tab checks or tab actions against the container's current child
 * fragment, chosen by the integer the object was built with.
 */
package app.navigation2

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Actions 0, 1, 2 and 4 tell whether the tab's root screen is not the one currently shown;
 * actions 3 and else show that root screen and return it.
 */
class ContainerTabAction(
    private val container: MainContainerFragment,
    private val action: Int
) : () -> Any {

    override fun invoke(): Any =
        when (action) {
            // A missing fragment, a fragment of another type or a null context makes the safe-call
            // chain yield null, and null != true gives true; so "not showing" also covers "no
            // matching screen at all".
            0 -> (container.currentChildFragment as? EventsFragment)?.primarySpaceContext?.isCurrentNetwork() != true
            1 -> (container.currentChildFragment as? SpaceMembersFragment)?.primarySpaceContext?.isCurrentNetwork() != true
            2 -> container.currentChildFragment !is GlobalFeedFragment
            // also returns the newly created fragment after it has been passed to showFragment, so
            // the caller gets the fragment that is now shown.
            3 -> GlobalFeedFragment.create().also { container.showFragment(it) }
            4 -> (container.currentChildFragment as? DiscoveryFragment)?.primarySpaceContext?.isCurrentNetwork() != true
            else -> DiscoveryFragment.forSpace(Network.current()).also { container.showFragment(it) }
        }
}
