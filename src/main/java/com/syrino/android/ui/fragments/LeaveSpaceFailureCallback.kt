package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import timber.log.Timber

import java.io.Serializable

/**
 * Leaving a space (or changing the plan that keeps one in it) failed: the button that started it
 * stops spinning and the error is shown. [code] names the caller in the log.
 */
class LeaveSpaceFailureCallback(
    private val button: LegacyButtonModel,
    private val code: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.d("Leave space (%d) failed: %s", code, t)
        button.markIdle()
        DialogUtil.showError(t)
    }
}
