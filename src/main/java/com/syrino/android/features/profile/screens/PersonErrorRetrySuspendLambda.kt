package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.PersonState

/** Runs the retry action of an error state. */
suspend fun personErrorRetry(state: PersonState) {
    (state as PersonState.Error).onRetry()
}
