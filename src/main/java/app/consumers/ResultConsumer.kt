/*
 * Reacts to one callback result by running the action chosen by the integer branch given at
 * construction. Most branches show, toast or log a CommandError, and some also close the loading
 * dialog. Other branches mark events on a space, overwrite the shared
 * LocationTracker.lastLocation, or register an FCM token. Several branches do nothing. Each branch
 * casts data to the type it expects, so a payload of another type makes acceptThrows throw.
 */
package app.consumers

import app.dispatch6.SwitchAction
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.extensions.redact
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ResultConsumer(val branch: Int) : MNConsumer<Any?>, Serializable {
    @Throws(java.lang.Exception::class)
    override fun acceptThrows(data: Any?) {
        when (branch) {
            0 -> {
                DialogUtil.showError(data as CommandError)
            }

            1 -> {
                DialogUtil.showError(data as CommandError)
            }

            2 -> {
                val space = data as OwnableSpace
                val eventFeature = space.eventFeature
                eventFeature.markNewEvents()
                eventFeature.checkForLiveEvents()
            }

            3 -> {

            }

            4 -> {

            }

            5 -> {

            }

            // This closes the loading dialog before showing the error and also passes DialogUtil a
            // SwitchAction(11). Branch 9 makes the same two calls in the reverse order and without
            // an action.
            6 -> {
                val error = data as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error, SwitchAction(11))
            }

            7 -> {

            }

            8 -> {
                // Logs at error level only, with no dialog, unlike most branches.
                Timber.e(data as CommandError)
            }

            9 -> {
                val error = data as CommandError
                DialogUtil.showError(error)
                LoadingDialog.close()
            }

            10 -> {
                // A null payload makes this cast throw, and false leaves everything unchanged.
                val shouldLookupCityState = data as Boolean
                if (shouldLookupCityState) {
                    // If the API client is null, lastLocation keeps its earlier value. Otherwise
                    // it is overwritten with the fused provider's last known location, which the
                    // API may return as null.
                    val nosey = MBApplication.getMainActivity().googleApiClient
                    if (nosey != null) {
                        LocationTracker.lastLocation =
                                LocationServices.FusedLocationApi.getLastLocation(nosey)
                    }
                }
            }

            11 -> {
                // Same steps as branch 10.
                val shouldLookupCityState = data as Boolean
                if (shouldLookupCityState) {
                    val nosey = MBApplication.getMainActivity().googleApiClient
                    if (nosey != null) {
                        LocationTracker.lastLocation =
                                LocationServices.FusedLocationApi.getLastLocation(nosey)
                    }
                }
            }

            12 -> {

            }

            13 -> {

            }

            14 -> {
                // Only the redacted token is logged. The raw token goes to updateFCMInstallation
                // with SwitchAction(29) and a ResultConsumer(16), whose branch ignores its data.
                val token = data as String
                Timber.d("FCM Registration Token: " + redact(token))
                RegistrationIntentService.updateFCMInstallation(token,
                        SwitchAction(29),
                        ResultConsumer(16))
                // Topic subscriptions are made here, in this same call, not from the
                // ResultConsumer(16) callback.
                for (topic in RegistrationIntentService.defaultTopics) {
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                }
            }

            15 -> {
                // This branch expects an Exception rather than a CommandError and logs only its
                // message at debug level.
                val error = data as Exception
                Timber.d("Failed to complete token refresh: " + error.message)
            }

            16 -> {

            }

            17 -> {
                val error = data as CommandError
                LoadingDialog.close()
                DialogUtil.showError(error)
            }

            18 -> {
                DialogUtil.showError(data as CommandError)
            }

            19 -> {

            }

            20 -> {

            }

            21 -> {
                val error = data as CommandError
                LoadingDialog.close()
                // Reports the error in a toast rather than a dialog, after closing the loading
                // dialog.
                ToastUtil.showError(error)
            }

            22 -> {
                val error = data as CommandError
                DialogUtil.showError(error)
            }

            23 -> {

            }

            24 -> {
                // Debug-level log only, with nothing shown to the user.
                Timber.d(data as CommandError)
            }

            25 -> {
                DialogUtil.showError(data as CommandError)
            }

            26 -> {
                Timber.d(data as CommandError)
            }

            else -> {
                // Any branch number not matched above, including negative ones, treats data as a
                // CommandError and shows it in a dialog.
                val error = data as CommandError
                DialogUtil.showError(error)
            }
        }
    }
}
