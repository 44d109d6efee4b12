/*
 * Exposes methods that JavaScript in an HtmlComponent's web view can call through
 * @JavascriptInterface. Each call goes to the model's window-loaded callback, the image dialog,
 * the component's video consumer, or a UI-thread navigation.
 */
package app.ui.bindings

import android.webkit.JavascriptInterface
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.ViewImageDialog
import timber.log.Timber

class WebJsBridge(val component: HtmlComponent) {
    @JavascriptInterface
    fun onWindowLoaded() {
        Timber.d("JS: Web Window Load Complete")
        val onWebViewWindowLoaded = component.model.onWebViewWindowLoaded
        if (onWebViewWindowLoaded != null) {
            onWebViewWindowLoaded.run()
        }
    }

    @JavascriptInterface
    fun openImage(url: String?) {
        Timber.d("JS: Opening Image for URL: %s", url)
        FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(url!!))
    }

    @JavascriptInterface
    fun openVideo(data: String?) {
        val consumer = component.openVideoWaitingForAuth
        // A null consumer, null data, or JSON that deserializes to null is ignored without any
        // feedback.
        if (consumer != null && data != null) {
            val videoData = data.deserializeInto(JSVideoSourceData::class.java)
            if (videoData != null) {
                consumer.accept(videoData)
            }
        }
    }

    @JavascriptInterface
    fun openInBrowser(url: String, defer: Boolean) {
        // JavaScript interface calls arrive off the main thread, so the work is posted to the UI
        // thread as DeferredAction variant 0. Passing defer as true opens the URL externally;
        // false hands it to the component's link consumer.
        AppUtil.runOnUiThread(DeferredAction(defer, url, component, 0))
    }
}
