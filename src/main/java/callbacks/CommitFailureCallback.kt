package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import settings.callbacks.CallbackDispatcher

/**
 * Failure side of saving a change to the signed-in user. [kind] 0: the GIF-autoplay setting; the
 * first commit's `settings.callbacks.CallbackDispatcher` 0 runs [callback] (the same one the
 * success side runs) and logs the failure.
 */
class CommitFailureCallback(
    @JvmField val callback: Function0<*>,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            0 -> CallbackDispatcher(callback, 0).accept(t)
            else -> throw IllegalArgumentException("CommitFailureCallback: unknown kind $kind")
        }
    }
}
