package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import java.io.Serializable
import timber.log.Timber

/**
 * Result of a deep link a progress button followed. [kind] 6: a course's "continue" button opened
 * the current post's link; the button is idle again and a failed link shows its error.
 */
class LinkCallback(
    @JvmField val buttonModel: ProgressButtonModel,
    @JvmField val kind: Int,
) : MNConsumer<DeepLinkResult>, Serializable {

    override fun acceptThrows(t: DeepLinkResult) {
        when (kind) {
            6 -> {
                buttonModel.markIdle()
                if (!t.isSuccess) {
                    Timber.w("Could not open the course post link (result %d)", t.errorCode)
                    t.showErrorIfNeeded()
                }
            }
            else -> throw IllegalArgumentException("LinkCallback: unknown kind $kind")
        }
    }
}
