/*
 * A navigation command for one space id that is both a flex-space command and a network command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToDiscovery(
    val spaceId: Long,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand,
    NetworkNavigationCommand {
    // Always true, so the main tab handles this command.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
