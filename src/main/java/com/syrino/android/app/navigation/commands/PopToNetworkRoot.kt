/*
 * Requests popping back to the network root; it holds nothing beyond the optional success and
 * error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class PopToNetworkRoot(
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
