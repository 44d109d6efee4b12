// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.blocks

import android.content.Context
import timber.log.Timber

/** The card asking to rate a conversation. With no messenger service there is nothing to send. */
class ConversationRatingCard {
    companion object {
        @JvmStatic
        fun a(card: ConversationRatingCard, context: Context) {
            Timber.d("Conversation rating is not available: no messenger service")
        }
    }
}
