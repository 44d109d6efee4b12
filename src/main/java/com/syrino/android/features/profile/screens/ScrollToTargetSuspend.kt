package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.constants.ProfileScrollTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Scrolls [fragment]'s profile to [target]'s section after [delayMillis], the time the screen
 * takes to lay its sections out. Runs in the fragment's lifecycle scope, so it stops with it.
 */
class ScrollToTargetSuspend(
    private val fragment: ProfileFragment,
    private val delayMillis: Long,
    private val target: ProfileScrollTarget,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (delayMillis > 0) delay(delayMillis)
        fragment.scrollToTarget(target)
    }
}
