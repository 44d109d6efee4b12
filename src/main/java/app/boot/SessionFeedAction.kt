/*
 * Packages one of two deferred jobs into a no-argument callable that can be run later. The
 * constructor used fixes mode and decides what the three untyped fields hold. When invoked, the
 * action casts those fields back to the types that constructor stored.
 */
package app.boot

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Deferred action: mode 0 activates a saved session, mode 1 removes a feed card after a feed update.
class SessionFeedAction : () -> Unit {
    val mode: Int
    val token: Long
    /**
     * In mode 0 these hold the saved-network ref, the saved-user ref and the completion callback;
     * in mode 1 they hold the FeedUpdateData, the context string and the event.
     */
    val source: Serializable
    val extra: Serializable
    val target: Any

    // Mode 1: Feed.removeCardByPostId, then PostActivityEvent when the context is an event.
    constructor(updateData: FeedUpdateData, extras: String, activityEvent: PostActivityEvent, liveToken: Long) {
        mode = 1
        token = liveToken
        source = updateData
        extra = extras
        target = activityEvent
    }

    // Mode 0: keep the current network/user as previous, swap in the saved network/user,
    // finalize AppSession with the user token for liveToken, change state, fire onComplete.
    constructor(
        savedNetwork: Ref.ObjectRef<NetworkData?>,
        savedUser: Ref.ObjectRef<UserData?>,
        liveToken: Long,
        onComplete: (AppSessionResult) -> Unit,
    ) {
        mode = 0
        token = liveToken
        source = savedNetwork
        extra = savedUser
        target = onComplete
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // The refs are read at invoke time, so values filled in after construction are
                // seen here.
                val savedNetwork = source as Ref.ObjectRef<NetworkData?>
            val onComplete = target as (AppSessionResult) -> Unit
            val savedUser = extra as Ref.ObjectRef<UserData?>
            // If either ref is still empty, the session is left untouched and onComplete gets an
            // invalid-session result.
            if (savedNetwork.element == null || savedUser.element == null) {
                Timber.w("Failed to activate session due to missing data")
                onComplete(AppSessionResult.invalidSession())
                return
            }
            Timber.d("Activating Saved Session...")
            // The current network and user are copied to the previous slots before being
            // overwritten, so they remain reachable after the swap.
            AppSession.previousNetwork = AppSession.currentNetwork
            AppSession.previousUser = AppSession.currentUser
            AppSession.currentNetwork = Network.from(savedNetwork.element!!)
            AppSession.currentUser = User.from(savedUser.element!!)
            AppConfig.injectSavedNetwork(AppSession.currentNetwork)
            AppSession.clearIntermediateNetwork()
            // The user token is looked up from the live token passed at construction, after the
            // intermediate network has been cleared.
            AppSession.finalizeSession(AppSession.getUserToken(token))
            AppSession.changeState(100)
            onComplete(AppSessionResult.success())
            }
            else -> {
                val updateData = source as FeedUpdateData
            val context = extra as String
            Feed.removeCardByPostId(updateData.postId)
            // The card is removed for any context, but only event and event_page send the activity
            // event.
            if (context == "event" || context == "event_page") {
                (target as PostActivityEvent).send(token)
            }
            }
        }
    }
}
