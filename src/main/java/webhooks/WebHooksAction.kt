package webhooks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable

/**
 * Sends a native UI result back to the web page behind [hooks]. [kind]: 1 the answer of a
 * confirmation dialog (Boolean), 2 the item chosen in a multi-item menu (its id), 5 a tap on the
 * header's text button, 6 a tap on the header's icon button.
 */
class WebHooksAction(val hooks: WebJSHooks, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            1 -> hooks.postMessage("confirmDialogResult", t as Boolean)
            2 -> hooks.postMessage("multiItemMenuSelected", t as String)
            5, 6 -> hooks.postMessage("headerButtonClicked", null)
            else -> throw IllegalArgumentException("WebHooksAction: unknown kind $kind")
        }
    }
}
