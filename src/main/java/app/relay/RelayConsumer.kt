package app.relay

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.constants.AppSessionError
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment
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
                // The network requires a second factor that the member has not set up: she can only
                // sign out, which boots the app again (the boot's screens would close this popup).
                if (result.errorCode == AppSessionError.MFA_REQUIRED) return MFASetupRequiredFragment.create().show()
                MNCallback.safeInvoke(consumer, result.isSuccess)
            }
            else -> Timber.w("RelayConsumer: unhandled mode $mode")
        }
    }
}
