/*
 * Turns an incoming result into either a call of the stored action or a hand-off to the stored
 * consumer, chosen by kind. Kind 0 takes a list of missing member IDs, kinds 1 and 2 take session
 * and config results, and every other kind passes a string to an FCM installation update.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData

import java.io.Serializable

import timber.log.Timber

/*
  Handles one of several results, selected by kind, by calling the stored action on success
  or passing data on to the stored consumer.
*/

class DispatchConsumer(
        val kind: Int,
        val action: MNAction?,
        val consumer: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> {
                val missing = t as ListData<*>
                // An empty list means nothing is missing, so the action runs; otherwise the
                // consumer receives an ArrayList copy of the items.
                if (missing.isEmpty()) {
                    Timber.d("Member ID(s) mentioned are within the target space. Skipping...")
                    MNCallback.safeInvoke(action)
                } else {
                    Timber.d("Found ${missing.size()} member ID(s) that are not in target space!")
                    MNCallback.safeInvoke(consumer, ArrayList(missing.items))
                }
            }
            1 -> {
                val result = t as AppSessionResult
                if (result.isSuccess) {
                    MNCallback.safeInvoke(action)
                } else {
                    // On failure the consumer receives the result's original error, not the result
                    // itself.
                    MNCallback.safeInvoke(consumer, result.originalError)
                }
            }
            2 -> {
                val result = t as AppConfigResult
                if (result.isSuccess) {
                    MNCallback.safeInvoke(action)
                } else {
                    MNCallback.safeInvoke(consumer, result.originalError)
                }
            }
            else -> {
                // Both callbacks are asserted with !!, so a null action or consumer throws
                // NullPointerException here.
                RegistrationIntentService.updateFCMInstallation(t as String, action!!, consumer!!)
            }
        }
    }
}
