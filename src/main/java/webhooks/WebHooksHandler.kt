package webhooks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable

/** Tells the web page behind [hooks] that a native UI was left without an answer; [kind] 1: a multi-item menu was cancelled. */
class WebHooksHandler(val hooks: WebJSHooks, val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> hooks.postMessage("multiItemMenuCancelled", null)
            else -> throw IllegalArgumentException("WebHooksHandler: unknown kind $kind")
        }
    }
}
