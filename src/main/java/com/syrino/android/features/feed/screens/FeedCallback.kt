package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Error callbacks of the feed's join flows, picked by [kind]. Kind 11: joining the network from
 * the join dialog failed; the member sees why.
 */
class FeedCallback(private val kind: Int) : MNConsumer<CommandError>, Serializable
{
    override fun acceptThrows(error: CommandError)
    {
        when (kind)
        {
            11 -> {
                Timber.w("Joining the network failed: ${error.message}")
                DialogUtil.showError(error)
            }
            else -> throw IllegalArgumentException("FeedCallback: unknown kind $kind")
        }
    }

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
