/*
 * Adapts results from many asynchronous calls into the form one wrapped MNConsumer expects, with
 * kind fixed at construction picking the branch. Failures arrive as CommandError and are logged,
 * then passed on raw or wrapped in an AppSessionResult. List responses are unpacked from ListData,
 * and optional file lookups forward only a present LocalFileInfo. Several branches update
 * AppSession before forwarding, so the callback runs with the session already changed.
 */
package app.boot

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.LiveSpaceImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.BroadcastUtil
import java.io.Serializable
import timber.log.Timber

// Shared consumer whose behaviour is selected by `kind`; each branch handles one callback site's result.
class ResultForwarder(
    val kind: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch casts value to the type its call site produces; negative kinds and kinds above
     * 28 fall to the last branch, which expects an MNOptional.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Branches 0, 2 and 6 wrap the error in a failed AppSessionResult and pass it through
            // safeInvoke rather than a direct accept call.
            0 -> { val e = value as CommandError; Timber.w("Failed to terminate user account: ${e.message}"); MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e)) }
            // The fetched network is stored as the intermediate network before success is
            // reported, so the callback already sees it in AppSession.
            1 -> { val d = value as NetworkData; Timber.d("Successfully Fetched Network: ${d.name}"); AppSession.setIntermediateNetwork(Network.from(d)); MNCallback.safeInvoke(callback, AppSessionResult.success()) }
            2 -> { val e = value as CommandError; Timber.e("Failed to fetch the network data from the provided network ID: ${e.message}"); MNCallback.safeInvoke(callback, AppSessionResult.generalFailure(e)) }
            // Unlike its neighbours, this branch logs nothing and calls accept directly.
            3 -> { val e = value as CommandError; callback.accept(AppSessionResult.generalFailure(e)) }
            // A successful refresh sets state 100 and sends a fresh success result, while a
            // failure sets 999 and forwards the failing result itself.
            4 -> { val r = value as AppSessionResult; if (r.isSuccess) { Timber.d("Successfully refreshed network."); AppSession.changeState(100); MNCallback.safeInvoke(callback, AppSessionResult.success()) } else { Timber.e("Could not refresh the network data after sign up!"); AppSession.changeState(999); MNCallback.safeInvoke(callback, r) } }
            5 -> { val e = value as CommandError; Timber.e("Failed to refresh user after membership restore: ${e.message}"); MNCallback.safeInvoke(callback, e) }
            6 -> { val e = value as CommandError; Timber.w("Failed to register new user account!"); MNCallback.safeInvoke(callback, AppSessionResult.signUpFailure(e, false)) }
            // The network_refresh broadcast is sent after the callback whether or not the result
            // succeeded.
            7 -> { val r = value as AppSessionResult; if (r.isSuccess) { AppSession.changeState(100) }; MNCallback.safeInvoke(callback, r); BroadcastUtil.sendLocalBroadcast("event:data:network_refresh") }
            // finalizeSession runs only on success and uses the session's current userToken,
            // before the result is forwarded.
            8 -> { val r = value as AppSessionResult; if (r.isSuccess) { AppSession.finalizeSession(AppSession.userToken) }; MNCallback.safeInvoke(callback, r) }
            9 -> { val r = value as AppSessionResult; if (r.isSuccess) { Timber.d("Successfully refreshed network."); AppSession.changeState(100); MNCallback.safeInvoke(callback, AppSessionResult.success()) } else { Timber.e("Could not refresh the network data after sign in!"); AppSession.changeState(999); MNCallback.safeInvoke(callback, r) } }
            10 -> { callback.accept(value as MNOptional<*>) }
            // The incoming value is ignored, and an empty MNOptional is always sent.
            11 -> { callback.accept(MNOptional<Any>(null)) }
            12 -> { val d = value as ListData<*>; callback.accept(d.items) }
            // Only attendees flagged as speakers are kept; for example, three attendees with one
            // speaker yield a one-element mutable list.
            13 -> { val d = value as ListData<LiveAttendeeData>; callback.accept(d.items.filter { it.isSpeaker }.toMutableList()) }
            // Each LiveSpaceData is turned into a LiveSpace through getOrCreate, keeping the list
            // order.
            14 -> { val d = value as ListData<LiveSpaceData>; callback.accept(d.items.map { LiveSpace.getOrCreate(it) }) }
            15 -> { val e = value as CommandError; Timber.w("Failed to refresh the network data: %s", e.message); MNCallback.safeInvoke(callback, e) }
            16 -> { val d = value as ListData<*>; callback.accept(d.items.toList()) }
            17 -> { val e = value as CommandError; Timber.d("Failed to query for hashtags: ${e.message}"); callback.accept(e) }
            18 -> { val d = value as ListData<*>; callback.accept(d.items.toList()) }
            19 -> { val e = value as CommandError; Timber.d("Failed to query for hashtags: ${e.message}"); callback.accept(e) }
            // Branches 20 and 21 hand delivery to SearchResults instead of calling the callback
            // here.
            20 -> SearchResults.deliverResults(callback, value as ListData<*>)
            21 -> SearchResults.deliverError(callback, value as CommandError)
            22 -> { callback.accept(LiveSpaceImpl(value as LiveSpaceData)) }
            // The space is cached before the callback receives it.
            23 -> { val live = value as LiveSpace; Spaces.cache(live); callback.accept(live) }
            24 -> { val e = value as CommandError; Timber.w("Failed fetching upcoming events!"); callback?.accept(e) }
            25 -> { val e = value as CommandError; Timber.w("Failed fetching top feed IDs for the current Network: '${Network.current().name}}'"); callback.accept(e) }
            // Branches 26 to 28 forward the file only when it is present and an image, so an empty
            // optional or a non-image file produces no callback at all.
            26 -> { val info = (value as MNOptional<*>).value as LocalFileInfo?; info?.let { if (it.isImage) MNCallback.safeInvoke(callback, it) } }
            27 -> { val info = (value as MNOptional<*>).value as LocalFileInfo?; info?.let { if (it.isImage) MNCallback.safeInvoke(callback, it) } }
            28 -> { val info = (value as MNOptional<*>).value as LocalFileInfo?; info?.let { if (it.isImage) MNCallback.safeInvoke(callback, it) } }
            else -> { val info = (value as MNOptional<*>).value as LocalFileInfo?; info?.let { callback?.accept(it) } }
        }
    }
}
