/*
 * Wraps content in MNTheme with the network's theme and runs it on a receiver that exposes that
 * network. A null network only gives a null theme, but the content's !! check then throws.
 */
package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme

interface MNNetworkScope {
    val network: Network
}

/**
 * Scope should be used to inject a theme
 */
@Composable
fun MNNetworkScope(
    network: Network? = Network.intermediate(true),
    content: @Composable MNNetworkScope.() -> Unit
) = MNTheme(
    themeable = { network?.theme },
    content = {
        val scopeNetwork = network!!
        object : MNNetworkScope {
            override val network: Network = scopeNetwork
        }.content()
    }
)
