/*
 * Loads data for a network's About screen, chosen by the index given at construction, and treats
 * the argument as the continuation that receives the result. Index 0 requests the space's members
 * with the hosts_moderators option and relays the outcome through ResultRelayConsumer indices 0
 * and 1. As a result, a failure reaches the continuation as an empty list rather than an error.
 * Any other index requests bundles promoted on the about page.
 */
package app.about.consumers

import app.callbacks2.ResponseDispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import java.io.Serializable

class NetworkAboutConsumer(
    @JvmField val fragment: AboutNetworkFragment,
    @JvmField val index: Int
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(param: Any) {
        when (index) {
            0 -> {
                val continuation: MNConsumer<Any> = param as MNConsumer<Any>
                NetworkPresenter.getSpaceAllMembers(
                    fragment,
                    fragment.space.id,
                    1,
                    10,
                    MemberQueryOptions.create("hosts_moderators"),
                    null,
                    null,
                    ResultRelayConsumer(0, continuation),
                    ResultRelayConsumer(1, continuation)
                )
            }
            else -> {
                // Every index other than 0, including negative ones, lands here and fetches
                // bundles.
                val continuation: MNConsumer<Any> = param as MNConsumer<Any>
                // The fragment's space id is passed as the network id, so the About screen's space
                // stands for the network in this query.
                NetworkPresenter.getBundles(
                    fragment = fragment,
                    options = BundleQueryOptions()
                        .withNetworkId(fragment.space.id)
                        .withPromotionSpaceAbout()
                        .withSupportedGateTypes(InternalOnboarding.getSupportedGateTypes()),
                    onResponse = ResponseDispatchConsumer(28, continuation),
                    onError = ResponseDispatchConsumer(29, continuation)
                )
            }
        }
    }
}
