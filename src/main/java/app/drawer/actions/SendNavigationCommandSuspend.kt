/*
 * A coroutine block that sends whatever command it was built with. One instance resends the same
 * command object each time it runs.
 */
package app.drawer.actions

import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a [NavigationCommand] over the view model's message bus.
 */
class SendNavigationCommandSuspend(
    private val viewModel: NavigationDrawerViewModel,
    private val command: NavigationCommand
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The block suspends only for as long as the bus send does.
        viewModel.bus.send(command)
    }
}
