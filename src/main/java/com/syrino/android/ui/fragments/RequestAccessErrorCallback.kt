package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import timber.log.Timber

import java.io.Serializable

/**
 * A request for access to the space of an about screen failed: the button stops spinning, the
 * error is shown and (kind 1) the screen redraws its access state, which did not change.
 */
class RequestAccessErrorCallback(
    private val button: LegacyButtonModel,
    private val fragment: BaseAboutFragment,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        Timber.d("Request access failed: %s", t)
        button.markIdle()
        DialogUtil.showError(t)
        if (kind == 1 && fragment.isAdded) fragment.updateAccessState()
    }
}
