/*
 * Adapts a two-argument consumer to a single input by pairing each input with the fixed key. i
 * picks the expected input type, and an input of the wrong type throws ClassCastException.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData

import java.io.Serializable

class KeyedBiConsumer(val consumer: MNBiConsumer<String, Any>, val key: String, val i: Int) : MNConsumer<Any>, Serializable {

    @Throws(Exception::class)
    override fun acceptThrows(input: Any) {
        when (i) {
            0 -> consumer.accept(key, input as EmbeddedLinkData)
            else -> consumer.accept(key, input as CommandError)
        }
    }
}
