/*
 * Themes content with either the space's or the network's theme, then runs it on a receiver that
 * holds the space, user and network. The interface extends MNUserScope, so space-scoped content
 * also sees the user and network members.
 */
package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User

interface MNSpaceScope : MNUserScope {
    val space: FlexSpace
}

/**
 * Scope should be used to inject a theme
 */
@Composable
fun MNSpaceScope(
    space: FlexSpace,
    user: User? = User.current(),
    network: Network? = Network.intermediate(true),
    withSpaceTheme: Boolean = true,
    content: @Composable MNSpaceScope.() -> Unit
) {
    // The theme is resolved once, before the themed content is composed
    val theme = if (withSpaceTheme) space.theme else network!!.theme
    MNTheme(
        themeable = { theme },
        content = {
            val scopeUser = user!!
            val scopeNetwork = network!!
            object : MNSpaceScope {
                /**
                 * Only space is non-nullable here. A null user or network throws at the !! checks
                 * above once the content lambda runs.
                 */
                override val space: FlexSpace = space
                override val user: User = scopeUser
                override val network: Network = scopeNetwork
            }.content()
        }
    )
}
