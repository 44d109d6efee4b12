package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import com.syrino.android.features.profile.models.ScrollTargetState
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the profile edit screen to the section it was opened for, once that section was laid
 * out at [coordinates], then runs the target's follow-up (e.g. focusing the field).
 */
class ProfileScrollLambda(
    private val coordinates: LayoutCoordinates,
    private val scrollState: ScrollState,
    private val target: ScrollTargetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (coordinates.isAttached) {
            scrollState.animateScrollTo(coordinates.positionInParent().y.toInt().coerceAtLeast(0))
        }
        target.onScrollToTarget()
    }
}
