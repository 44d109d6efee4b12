/*
 * Loads the custom-field segments of the network's badge field for one person and stores them on
 * that person. Success writes badgeCustomField before running onDone, so the callback sees the new
 * data. Failure leaves the field as it was and passes the error to onError.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.Person
import com.syrino.android.data.repositories.Segments
import com.syrino.android.data.result.SimpleResult

import settings.callbacks.DispatchAction

suspend fun BadgeFieldLoader(
    user: Person,
    onDone: DispatchAction,
    onError: MNConsumer<CommandError>
) {
    val mfaId = user.person.id
    val badgeFieldId = Network.current().badgeCustomFieldId
    val result = Segments.getCustomFieldSegments(mfaId, badgeFieldId, 1, 25)
    when (result) {
        is SimpleResult.Success -> {
            user.badgeCustomField = result.data
            onDone.run()
        }
        is SimpleResult.Failure -> {
            onError.accept(result.error)
        }
    }
}
