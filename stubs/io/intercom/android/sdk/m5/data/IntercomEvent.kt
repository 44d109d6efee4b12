// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.m5.data

/** An event the messenger emits to its views. */
open class IntercomEvent(val name: String = "")
