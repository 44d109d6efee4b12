package app.relay

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import timber.log.Timber
import java.io.Serializable

/**
 * Relays a result to [consumer] in the shape the consumer expects; [mode] selects the conversion.
 */
class RelayConsumer(
    @JvmField val mode: Int,
    @JvmField val consumer: MNConsumer<Boolean>
) : MNConsumer<Any?>, Serializable
{
    @Throws(Throwable::class)
    override fun acceptThrows(param: Any?)
    {
        when (mode)
        {
            // A restored session during boot: the consumer learns whether the session is usable.
            14 ->
            {
                val result = param as AppSessionResult
                if (!result.isSuccess)
                {
                    Timber.w("Session restore failed with code ${result.errorCode}")
                }
                MNCallback.safeInvoke(consumer, result.isSuccess)
            }
            else -> Timber.w("RelayConsumer: unhandled mode $mode")
        }
    }
}
