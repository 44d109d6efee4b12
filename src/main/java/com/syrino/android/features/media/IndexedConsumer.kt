package com.syrino.android.features.media

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Hands a failed purchases-list request to [onFailure] after logging which list failed; [index]
 * names the list (12 purchases, 13 free, 14 other, 15 token gated, 16 pending bundles, 17 imported
 * subscriptions, 18 installments, 20 active subscriptions).
 */
class IndexedConsumer(
    private val index: Int,
    private val onFailure: MNConsumer<CommandError>,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        val list = when (index) {
            12 -> "one-time purchases"
            13 -> "free purchases"
            14 -> "other purchases"
            15 -> "token gated purchases"
            16 -> "pending bundle purchases"
            17 -> "imported subscriptions"
            18 -> "installment purchases"
            20 -> "active subscriptions"
            else -> "purchases ($index)"
        }
        Timber.w("Could not fetch %s: %s", list, t.message)
        onFailure.accept(t)
    }
}
