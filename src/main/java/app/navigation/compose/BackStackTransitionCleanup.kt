package app.navigation.compose

import androidx.compose.animation.core.Transition
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator

/**
 * Runs only once the transition has settled, and then only when it settled on the controller's
 * current entry or the controller has none.
 */
private suspend fun backStackTransitionCleanup(
  transition: Transition<NavBackStackEntry>,
  navController: NavHostController,
  entries: MutableMap<String, NavBackStackEntry>,
  backStackState: State<List<NavBackStackEntry>>,
  composeNavigator: ComposeNavigator,
) {
  if (transition.currentState == transition.targetState) {
    val currentBackStackEntry = navController.currentBackStackEntry

    // Clean up when there is no current entry or the transition has settled on it
    if (currentBackStackEntry == null ||
      transition.targetState == currentBackStackEntry
    ) {
      // Every entry in the back stack is reported complete, not just the target.
      backStackState.value.forEach { entry ->
        composeNavigator.onTransitionComplete(entry)
      }

      // Drop every entry other than the transition's target.
      entries.entries
        .toList()
        .filter { it.key != transition.targetState.id }
        .forEach { entry ->
          entries.remove(entry.key)
        }
    }
  }
}
