package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure side of saving a change to the signed-in user. [kind] 0: the GIF-autoplay setting; the
 * failure is logged and toasted, then [callback] (the same one the success side runs) is invoked.
 */
class CommitFailureCallback(
    @JvmField val callback: Function0<*>,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            0 -> {
                Timber.w("Failed to update user Gif Autoplay toggle: %s", t.message)
                ToastUtil.showError(t.message.orEmpty())
                callback.invoke()
            }
            else -> throw IllegalArgumentException("CommitFailureCallback: unknown kind $kind")
        }
    }
}
