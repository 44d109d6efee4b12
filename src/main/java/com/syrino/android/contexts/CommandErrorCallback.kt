package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError

/** Hands a failed web screen's error to the navigation [command] that opened it; [mode] tells the call sites apart. */
class CommandErrorCallback(
    private val command: NavigationCommand,
    val mode: Int,
) : MNConsumer<CommandError> {
    override fun acceptThrows(error: CommandError) {
        command.onError.accept(error)
    }
}
