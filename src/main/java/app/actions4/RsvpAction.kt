/*
 * A serializable action that writes an RSVP response into a shared reference and then hands
 * request to resultConsumer unchanged. Because the holder is a Ref.ObjectRef, the code that
 * created it reads the value set here.
 */
package app.actions4

import app.callbacks2.MfaNetworkCallback

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.api.RsvpResponse

import java.io.Serializable

import kotlin.jvm.internal.Ref

class RsvpAction(
    val rsvpResponse: Ref.ObjectRef<RsvpResponse>,
    val resultConsumer: MfaNetworkCallback,
    val request: Boolean?,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Mode picks the response: 0 yes, 1 maybe, anything else no.
        when (mode) {
            0 -> {
                // element is set before accept runs, so the consumer already sees the chosen
                // response; for example mode 1 gives MAYBE and mode 7 gives NO.
                rsvpResponse.element = RsvpResponse.YES
                resultConsumer.accept(request)
            }
            1 -> {
                rsvpResponse.element = RsvpResponse.MAYBE
                resultConsumer.accept(request)
            }
            2 -> {
                rsvpResponse.element = RsvpResponse.NO
                resultConsumer.accept(request)
            }
            else -> {
                rsvpResponse.element = RsvpResponse.NO
                resultConsumer.accept(request)
            }
        }
    }
}
