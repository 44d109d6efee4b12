/*
 * A navigation command with only callbacks, marked as a network command and with no main-tab
 * routing override.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToNetworkSettings(
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    NetworkNavigationCommand
