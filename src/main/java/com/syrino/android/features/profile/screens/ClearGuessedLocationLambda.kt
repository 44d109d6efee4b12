package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the member's profile after the guessed location was removed from it; [loadingState],
 * raised by the caller, is lowered once the save is over (a failure is shown).
 */
class ClearGuessedLocationLambda(
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val done = CompletableDeferred<Unit>()
        User.current().commitChanges(
            FragmentNavigator.subscriptionHandler,
            MNAction { done.complete(Unit) },
            MNConsumer<CommandError> { error ->
                DialogUtil.showError(error)
                done.complete(Unit)
            }
        )
        done.await()
        loadingState.value = false
    }
}
