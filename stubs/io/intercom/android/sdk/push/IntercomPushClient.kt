// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.push

/** Tells messenger pushes from the app's own. */
class IntercomPushClient {
    /** A messenger push names the messenger in its data keys. */
    fun isIntercomPush(data: Map<String, String>): Boolean = data.keys.any { it.startsWith("intercom") }
}
