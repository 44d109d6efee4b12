package app.callbacks3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Action run when a dialog is dismissed, answering [callback]; [kind] picks the answer.
 * Kind 0: a deep link failed and its error dialog was closed, so the callback gets false (the
 * success path of [DeepLinkConsumer] gives true).
 */
class ConsumerAction(val kind: Int, val callback: MNConsumer<Any?>) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind) {
            0 -> MNCallback.safeInvoke(callback, false)
            else -> throw IllegalArgumentException("Unknown ConsumerAction kind $kind")
        }
    }
}
