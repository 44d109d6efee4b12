package weblinks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.webui.screens.WebFragment
import timber.log.Timber
import java.io.Serializable

/**
 * Result of a deep link opened from a web page. [kind] 1: when the link was handled the web screen
 * closes so the linked screen shows; otherwise it stays and the error is shown.
 */
class WebLinkCallback(val fragment: WebFragment, val kind: Int) : MNConsumer<DeepLinkResult>, Serializable {

    override fun acceptThrows(t: DeepLinkResult) {
        when (kind) {
            1 -> if (t.isSuccess) {
                fragment.isClosing = true
                fragment.dismiss()
            } else {
                Timber.w("Deep link from web page failed: %d", t.errorCode)
                t.showErrorIfNeeded()
            }
            else -> throw IllegalArgumentException("WebLinkCallback: unknown kind $kind")
        }
    }
}
