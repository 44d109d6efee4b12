/*
 * Requests returning to the global feed, with a fallbackToNetworkRoot flag defaulting to false.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToGlobalFeed @JvmOverloads constructor(
    val fallbackToNetworkRoot: Boolean = false,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
