/*
 * Themes content by the network and runs it on a receiver that exposes a user and a network. Both
 * must be non-null by the time the content lambda runs, and MNSpaceScope extends this interface.
 */
package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User

interface MNUserScope : MNNetworkScope {
    val user: User
}

/**
 * Scope should be used to inject a theme
 */
@Composable
fun MNUserScope(
    user: User? = User.current(),
    network: Network? = Network.intermediate(true),
    content: @Composable MNUserScope.() -> Unit
) = MNTheme(
    themeable = { network?.theme },
    content = {
        val scopeUser = user!!
        val scopeNetwork = network!!
        object : MNUserScope {
            /**
             * The locals are checked once with !!, so these properties hold a non-null User and
             * Network.
             */
            override val user: User = scopeUser
            override val network: Network = scopeNetwork
        }.content()
    }
)
