package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.models.SimilaritiesState
import timber.log.Timber

/**
 * Profile click and dismiss callbacks picked by [mode]: 3 runs the [target] action (if any) once
 * the profile is saved, 7 fetches the similarities of a not-yet-loaded [SimilaritiesState].
 */
class OnDismissAction(
    private val target: Any?,
    private val mode: Int
) : () -> Unit, java.io.Serializable {

    override fun invoke() {
        when (mode) {
            3 -> (target as MNAction?)?.run()
            7 -> (target as? SimilaritiesState.Empty)?.onFetch?.invoke()
            else -> Timber.w("OnDismissAction: no action for mode %d", mode)
        }
    }
}
