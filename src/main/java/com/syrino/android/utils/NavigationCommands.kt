package com.syrino.android.utils

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

/**
 * Puts [command] on the application's navigation bus, which the main activity follows; suspends
 * until the bus has taken it.
 */
suspend fun runNavigationCommand(command: NavigationCommand) {
    MBApplication.navigationBus.send(command)
}

/** Sends this command as [sendNavigationCommand] does: later, on the application scope. */
fun NavigationCommand.sendNavigationCommand() = sendNavigationCommand(this)
