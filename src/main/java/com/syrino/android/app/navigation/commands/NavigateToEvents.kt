/*
 * A navigation command for a space id, with a list type string that defaults to "upcoming".
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToEvents(
    val spaceId: Long,
    val listType: String = "upcoming",
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand,
    NetworkNavigationCommand {
    // Always true, whatever listType holds, so the main tab takes this command.
    override fun shouldBeHandledByMainTab(): Boolean = true
}
