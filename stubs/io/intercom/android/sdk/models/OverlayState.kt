// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.models

/** What the messenger overlay shows. */
data class OverlayState(val isVisible: Boolean = false)
