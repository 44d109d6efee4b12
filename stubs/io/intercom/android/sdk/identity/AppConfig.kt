// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.identity

/** The messenger's configuration for this app. */
data class AppConfig(val name: String = "")
