package com.syrino.android.features.profile.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs [action] in a new coroutine of [scope]. */
fun launchFunction(scope: CoroutineScope, action: () -> Unit) {
    // Returns at once; action runs later on the scope's dispatcher and stops if the scope is
    // cancelled.
    scope.launch { action() }
}
