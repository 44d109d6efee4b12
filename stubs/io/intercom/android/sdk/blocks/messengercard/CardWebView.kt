// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.blocks.messengercard

import io.intercom.android.sdk.m5.data.IntercomEvent

/** A messenger card drawn in a web view; it keeps the last event it was told about. */
class CardWebView {
    var lastEvent: IntercomEvent? = null
        private set

    companion object {
        @JvmStatic
        fun a(view: CardWebView, event: IntercomEvent) {
            view.lastEvent = event
        }
    }
}
