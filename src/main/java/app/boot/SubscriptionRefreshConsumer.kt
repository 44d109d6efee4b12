/*
 * Starts one refresh per call under the stored subscriptionHandler and hands it the received
 * success action and error consumer. Depending on the mode, it refreshes the current network's
 * flex space collections, the current user, the app config, or the current network itself.
 */
package app.boot

import app.callbacks2.DispatchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 *  Refresh task that receives a success action and an error consumer; the
 *  [mode] selects what is refreshed under [subscriptionHandler].
 */
class SubscriptionRefreshConsumer(
    val subscriptionHandler: SubscriptionHandler,
    val mode: Int
) : MNBiConsumer<MNAction?, MNConsumer<CommandError>?>, Serializable {
    override fun accept(
        action: MNAction?,
        errorHandler: MNConsumer<CommandError>?
    ) {
        when (mode) {
            0 -> {
                val network = Network.current()
                // Modes 0 and 3 and the fallback use !!, so they throw NullPointerException when
                // either callback is null; modes 1 and 4 pass the nullable callbacks through.
                network.fetchFlexSpaceCollections(
                    subscriptionHandler,
                    action!!,
                    errorHandler!!
                )
            }
            1 ->
                User.current().refresh(
                    subscriptionHandler,
                    onSuccess = action,
                    onError = errorHandler
                )
            2 ->
                @Suppress("UNCHECKED_CAST")
                AppConfig.fetch(subscriptionHandler, DispatchConsumer(2, action, errorHandler as MNConsumer<Any?>?))
            3 -> {
                val space: Space = Network.current()
                space.refresh(subscriptionHandler, action!!, errorHandler!!)
            }
            4 ->
                User.current().refresh(subscriptionHandler, true, action, errorHandler)
            else -> {
                val space: Space = Network.current()
                space.refresh(subscriptionHandler, action!!, errorHandler!!)
            }
        }
    }
}
