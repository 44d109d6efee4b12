/*
 * Wraps a Network as a scope value, with data-class equality and an MNNetworkScopeImpl label.
 */
package app.scope

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNNetworkScope

data class NetworkScopeImpl(override val network: Network) : MNNetworkScope {
  override fun toString() = "MNNetworkScopeImpl(network=$network)"
}
