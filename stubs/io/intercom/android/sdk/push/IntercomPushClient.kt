// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.push

import android.app.Application
import timber.log.Timber

/** Tells messenger pushes from the app's own. */
class IntercomPushClient {
    /** A messenger push names the messenger in its data keys. */
    fun isIntercomPush(data: Map<String, String>): Boolean = data.keys.any { it.startsWith("intercom") }

    /** With no messenger service here, a messenger push is only logged. */
    fun handlePush(application: Application, data: Map<String, String>) {
        Timber.d("Messenger push for %s ignored: no messenger service in this build", application.packageName)
    }

    /** With no messenger service here, the push token is kept by no one. */
    fun sendTokenToIntercom(application: Application, token: String) {
        Timber.d("Messenger push token for %s not sent: no messenger service in this build", application.packageName)
    }
}
