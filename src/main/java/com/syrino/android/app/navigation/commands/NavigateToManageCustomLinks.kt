/*
 * A navigation command with no payload, only callbacks, and it is a flex-space command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToManageCustomLinks(
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand {
    // Always false, so the main tab never handles this command.
    override fun shouldBeHandledByMainTab(): Boolean = false
}
