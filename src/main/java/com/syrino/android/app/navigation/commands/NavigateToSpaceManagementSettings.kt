/*
 * Requests opening the management settings of the space with spaceId, passing success and error
 * callbacks to NavigationCommand without a spinner.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToSpaceManagementSettings(
    val spaceId: Long,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}
