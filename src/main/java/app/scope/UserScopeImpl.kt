/*
 * Pairs a User with a Network as a scope value; both fields decide equality, and toString prints
 * the MNUserScopeImpl label.
 */
package app.scope

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.User

data class UserScopeImpl(override val user: User,
                         override val network: Network) : MNUserScope {

  override fun toString() = "MNUserScopeImpl(user=$user, network=$network)"
}
