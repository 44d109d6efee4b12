package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Error side of the feed's dialogs, picked by [kind]. Kind 0: joining a post's space from the join
 * dialog failed; the spinner goes and the member sees why.
 */
class DismissDialogAction(private val kind: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(error: CommandError)
    {
        when (kind)
        {
            0 -> {
                Timber.w("Joining the post's space failed: ${error.message}")
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
            else -> throw IllegalArgumentException("DismissDialogAction: unknown kind $kind")
        }
    }

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
