package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.PersonState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Launched for a profile's person state: a failed load is retried through the state's own retry
 * action (see [personErrorRetry]); any other state has nothing pending.
 */
class PersonStateCoroutine(
    private val state: PersonState,
    @Suppress("unused") private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (state is PersonState.Error) {
            personErrorRetry(state)
        }
    }
}
