/*
 * A navigation command with no payload, made up only of the success and error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToCreateCollection(
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand {
    // Always false, so the main tab never handles this command.
    override fun shouldBeHandledByMainTab(): Boolean = false
}
