package com.syrino.android.features.profile.screens

/**
 * Callbacks of the profile screens, picked by [mode]:
 * 1 - the join dialog's success: the space's about page the dialog opened takes over, so the
 *     profile has nothing left to do.
 */
class ProfileCallback(private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            1 -> Unit
            else -> throw IllegalArgumentException("Unknown profile callback mode $mode")
        }
    }
}
