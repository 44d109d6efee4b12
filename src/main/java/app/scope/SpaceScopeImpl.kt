/*
 * Bundles a user, network and space into one scope value; the generated equals and hashCode
 * compare all three fields.
 */
package app.scope

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.models.User

data class SpaceScopeImpl(override val user: User,
                          override val network: Network,
                          override val space: FlexSpace) : MNSpaceScope {

  /**
   * The printed label is MNSpaceScopeImpl, not the class name.
   */
  override fun toString() = "MNSpaceScopeImpl(user=$user, network=$network, space=$space)"
}
