package com.syrino.android.ui.compose.components.popups

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

/**
 * PopupLayoutState
 *
 * A Model / UI State for managing the logic as well as displaying the contents of the popup
 *
 * @property visibilityTransition The state of the visibility of the popup, based on the [MutableTransitionState]
 * @property shouldShowConfetti Convenience variable to handle passing in the confetti state to the popup layout
 * @property enableOnBackDismissal Allows the option to disable the ability to dismiss the popup with the back button
 * @property enableBackdropDismissal Allows the option to disable the ability to dismiss the popup by interacting with the backdrop area
 */
@Stable
class PopupLayoutState(
    isVisible: Boolean = false,
    showConfetti: Boolean = false,
    val enableOnBackDismissal: Boolean = true,
    val enableBackdropDismissal: Boolean = true,
) {

    /**
     * The initial state is both the current and target state, so a popup created visible starts
     * shown without animating in.
     */
    val visibilityTransition = MutableTransitionState(isVisible)

    /**
     * Backed by snapshot state, so changing it recomposes readers of the popup layout.
     */
    var shouldShowConfetti: Boolean by mutableStateOf(showConfetti)

    /**
     * Dismisses the popup
     *
     */
    suspend fun dismiss() {
        // Setting only the target starts the exit animation; currentState stays true until the
        // transition it drives has finished.
        visibilityTransition.targetState = false
        // Wait for the popup to finish dismissing
        snapshotFlow { visibilityTransition.currentState }
            .takeWhile { it }
            .collect()
    }

    /**
     * The same as [dismiss], but allows the option to run a block after dismissal
     *
     * @param onDismissed The block to run after the popup has finished dismissing
     */
    suspend fun dismiss(onDismissed: () -> Unit) {
        // Runs only after the suspend above returns, so the block sees the popup fully hidden; if
        // the coroutine is cancelled first the block never runs.
        dismiss()
        onDismissed()
    }

    /**
     * Shows the popup
     *
     */
    suspend fun show()  {
        // If the transition is not attached to a running animation, currentState may never change
        // and this call keeps suspending.
        visibilityTransition.targetState = true
        // Wait for the popup to finish showing
        snapshotFlow { visibilityTransition.currentState }
            .takeWhile { !it }
            .collect()
    }

    /**
     * The same as [show], but allows the option to run a block after the popup has finished showing
     *
     * @param onShown The block to run after the popup has finished showing
     */
    suspend fun show(onShown: () -> Unit) {
        // Runs after the show animation completes, not when it starts.
        show()
        onShown()
    }
}
