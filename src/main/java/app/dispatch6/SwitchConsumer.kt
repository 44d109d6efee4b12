/*
 * Converts each incoming value into what the wrapped consumer expects, with the integer mode
 * choosing the conversion. Every mode first casts the input to one fixed type, and a wrong type
 * throws ClassCastException before anything is forwarded. Most modes pass on list items, mapped
 * feed cards, an error, or a fallback value. Some also have side effects: they update the current
 * user's roles, refresh the location, validate notification settings, close the loading dialog, or
 * log through Timber.
 */
package app.dispatch6

import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Any mode above 28 or below 0 falls through to the final branch, which expects a CommandError.
 * Branches that use !! throw NullPointerException when consumer is null.
 */
class SwitchConsumer(
    @JvmField val mode: Int,
    @JvmField val consumer: MNConsumer<Any?>?,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        val cons = consumer
        when (mode) {
            // Forwards the whole ListData, unlike modes 1, 4 and 19, which forward only its items.
            0 -> (data as ListData<*>).let(cons!!::accept)
            1 -> (data as ListData<*>).let { data -> cons!!.accept(data.items) }
            2 -> (data as MaintenanceMessageData).let { data -> cons!!.accept(data.message) }
            // The error's content is dropped, and the consumer receives an empty string instead.
            3 -> (data as CommandError).let { error -> cons!!.accept(String.empty()) }
            4 -> (data as ListData<*>).let { data -> cons!!.accept(data.items) }
            5 -> (data as SearchResultData).let { data ->
                if (data.isFlexSpace()) {
                    val fsData = data.flexSpace
                    User.current()
                        .toggleFlexSpaceHost(fsData.id, fsData.isHost)
                    User.current()
                        .toggleFlexSpaceModerator(fsData.id, fsData.isModerator)
                    User.current()
                        .toggleFlexSpaceMember(fsData.id, fsData.isMember)
                }
                cons!!.accept(Spaces.cache(data.toSpace()))
            }
            // map builds the full list before accept runs. One item that is not FeedData throws,
            // and nothing is forwarded.
            6 -> (data as ListData<*>).let { data -> cons!!.accept(data.items.map { FeedCard.createFromFeedData(it as FeedData) }) }
            7 -> (data as ListData<*>).let { data -> cons!!.accept(data.items.map { FeedCard.createFromFeedData(it as FeedData) }) }
            8 -> (data as ListData<*>).let { data -> cons!!.accept(data.items.map { FeedCard.createFromSearchResultData(it as SearchResultData) }) }
            9 -> (data as ListData<*>).let { data -> cons!!.accept(data.items.map { FeedCard.createFromPostData(it as PostData) }) }
            10 -> (data as ListData<*>).let { data -> cons!!.accept(data.items.map { result -> MemberMention((result as SearchResultData).user) }) }
            // The consumer is handed to Gifs, which does the forwarding in this mode and in mode
            // 12.
            11 -> data.let { data -> Gifs.onGifLoaded(cons!!, (data as TenorGifData)) }
            12 -> data.let { data -> Gifs.onGifError(cons!!, (data as CommandError)) }
            // This is the only CommandError branch that uses a safe call, so a null consumer is
            // skipped without an exception.
            13 -> (data as CommandError).let { error -> cons?.accept(error) }
            14 -> (data as CommandError).let(cons!!::accept)
            15 -> (data as CommandError).let(cons!!::accept)
            16 -> (data as CommandError).let(cons!!::accept)
            17 -> (data as CommandError).let(cons!!::accept)
            18 -> (data as CommandError).let { error -> cons!!.accept(error) }
            19 -> (data as ListData<*>).let { data -> cons!!.accept(data.items) }
            // The error is only logged. The consumer gets an empty list, so the failure reaches it
            // as "no bundles".
            20 -> (data as CommandError).let { error ->
                Timber.w("Could not obtain bundle list: %s", error.message)
                cons!!.accept(ArrayList<Any?>())
            }
            // toBoolean is true only for "true" in any letter case. For example, "TRUE" gives
            // true, while "yes" or "1" gives false.
            21 -> (data as String).let { data -> MNCallback.safeInvoke(cons, data.toBoolean()) }
            22 -> (data as Boolean).let { data ->
                if (data) {
                    // Tracking is switched on only if it is off, and only when the flag is true.
                    if (!LocationTracker.isEnabled) {
                        LocationTracker.enableLocation(true)
                    }
                    val googleApiClient = MBApplication.mainActivity.googleApiClient
                    // Without an API client, the last stored location is left unchanged.
                    if (googleApiClient != null) {
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
                    }
                }
                // The original flag is forwarded whether or not the location was refreshed.
                cons?.accept(data)
            }
            // The exception is logged and replaced by a generic client error, so the consumer
            // never sees the original exception.
            23 -> (data as Exception).let { error ->
                Timber.e(error)
                RegistrationIntentService.validateNotificationSettings(String.empty())
                cons!!.accept(CommandError.genericError(ErrorCode.GENERIC_CLIENT_ERROR))
            }
            24 -> (data as CommandError).let { error -> cons!!.accept(error) }
            25 -> (data as CommandError).let {
                // The dialog is closed before false is forwarded.
                LoadingDialog.close()
                cons!!.accept(false)
            }
            26 -> (data as CommandError).let { error ->
                Timber.e("Could not refresh user data: %s", error.message)
                MNCallback.safeInvoke(cons, false)
            }
            27 -> (data as CommandError).let { error ->
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", error.message)
                // An empty CustomerData stands in for the failed lookup.
                MNCallback.safeInvoke(cons, CustomerData())
            }
            28 -> (data as CommandError).let { error ->
                Timber.d("Could not fetch full bundle: %s", error.message)
                MNCallback.safeInvoke(cons, error)
            }
            else -> (data as CommandError).let { error ->
                Timber.d("Could not fetch tax data: %s", error.message)
                MNCallback.safeInvoke(cons, error)
            }
        }
    }
}
