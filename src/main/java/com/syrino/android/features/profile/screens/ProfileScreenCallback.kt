package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.MBDialog
import timber.log.Timber

/**
 * Follow-ups of the profile screens, by [mode]: 3 closes the dialog in [target] once its closing
 * animation ended.
 */
class ProfileScreenCallback(
    private val target: Any?,
    private val mode: Int,
) : MNAction {

    override fun runThrows() {
        when (mode) {
            3 -> (target as MBDialog).dismiss()
            else -> Timber.w("ProfileScreenCallback: no action for mode %d", mode)
        }
    }
}
