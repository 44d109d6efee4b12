/*
 * A navigation command that carries a collection id and is a flex-space command but not a network
 * command.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToFlexSpaceCollection(
    val collectionId: Long,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand {
    // Always true, so the main tab handles it.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
