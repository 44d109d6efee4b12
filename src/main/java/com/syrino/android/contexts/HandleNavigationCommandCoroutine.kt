/*
 * Routes a navigation command either to the activity or to the main fragment's tab handling.
 * Flex-space commands that the main tab should handle only switch to that tab when needed, or
 * report a generic error if there is no main fragment. They are never passed to
 * activity.handleCommand. Every other command goes to the activity.
 */
package com.syrino.android.contexts

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import timber.log.Timber

class HandleNavigationCommandCoroutine(
    private val activity: MainActivity
) {
    operator fun invoke(command: NavigationCommand) {
        if (command is FlexSpaceNavigationCommand && command.shouldBeHandledByMainTab()) {
            val mainFragment = FragmentNavigator.mainFragment
            if (mainFragment != null) {
                val needToSelectMainTab = !mainFragment.isMainTabSelected
                // If the main tab is already selected, nothing further happens for this command
                // here.
                if (needToSelectMainTab) {
                    Timber.d("Main tab not selected, switching to it to handle: ${command}!")
                    mainFragment.switchToMainTab()
                }
            } else {
                Timber.d("No MainFragment available, cannot execute navigation command!")
                // The command's own error callback is told, so the caller learns it was not
                // carried out.
                command.onError.accept(CommandError.genericError())
            }
        } else {
            activity.handleCommand(command)
        }
    }
}
