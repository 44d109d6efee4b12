// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.store

/** The messenger's state holder; [state] is the current value. */
class Store<S>(initial: S) {
    var state: S = initial
        private set

    fun dispatch(newState: S) {
        state = newState
    }
}
