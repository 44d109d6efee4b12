/*
 * Base for navigation messages: stores success and error callbacks behind onSuccess and onError,
 * and may show a dark loading dialog when built.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.messages.Message
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

abstract class NavigationCommand(
    private val successCallback: () -> Unit,
    internal val errorCallback: MNConsumer<CommandError>?,
    internal val showSpinner: Boolean = false,
    showDarkSpinner: Boolean = true
) : Message {
    init {
        // Shows at construction, needing both flags; showDarkSpinner defaults true, so showSpinner
        // usually decides.
        if (showSpinner && showDarkSpinner) {
            LoadingDialog.showDark()
        }
    }

    /********************************************************************
                                Consumers
    ********************************************************************/
    val onSuccess: () -> Unit = { successCallback.invoke() }

    /**
     * With no errorCallback, onError does nothing.
     */
    val onError: MNConsumer<CommandError> = MNConsumer { error -> errorCallback?.accept(error) }
}
