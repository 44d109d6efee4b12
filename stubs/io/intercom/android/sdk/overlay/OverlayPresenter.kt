// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.overlay

import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.models.OverlayState
import io.intercom.android.sdk.store.Store

/** Shows the messenger's in-app overlay (launcher and notifications) over the host's screens. */
class OverlayPresenter {
    var appConfig: AppConfig? = null
        private set
    var overlayState: OverlayState? = null
        private set

    companion object {
        /** A new app config arrived: the overlay is drawn with it from now on. */
        @JvmStatic
        fun b(presenter: OverlayPresenter, config: AppConfig) {
            presenter.appConfig = config
        }

        /** The store's overlay state changed; answers the state now shown. */
        @JvmStatic
        fun c(presenter: OverlayPresenter, store: Store<*>, state: OverlayState): Any {
            presenter.overlayState = state
            return state
        }
    }
}
