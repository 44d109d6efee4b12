/*
 * Launches runNavigationCommand for the given command in MBApplication.scope without waiting for
 * it to finish.
 */
package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.launch

fun sendNavigationCommand(command : NavigationCommand) {
    MBApplication.scope.launch {
        runNavigationCommand(command)
    }
}
