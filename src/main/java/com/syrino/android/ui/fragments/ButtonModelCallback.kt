package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/** The request a button started failed: the button stops spinning and (kind 1) the error is shown. */
class ButtonModelCallback(
    private val button: LegacyButtonModel,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        button.markIdle()
        if (kind == 1) DialogUtil.showError(t)
    }
}
