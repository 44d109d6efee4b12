package com.syrino.android.ui.dialogs

import androidx.fragment.app.DialogFragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Closes [dialog] (when it is still showing) and then runs [then], so a dialog's button can hand
 * over to the next step only once the dialog is gone.
 */
class DialogRunnable(
    private val dialog: DialogFragment,
    private val then: MNAction? = null,
) : MNAction, Serializable {

    override fun runThrows() {
        if (dialog.isAdded && !dialog.isStateSaved) {
            dialog.dismiss()
        } else if (dialog.isAdded) {
            dialog.dismissAllowingStateLoss()
        }
        MNCallback.safeInvoke(then)
    }
}
