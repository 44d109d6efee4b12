/*
 * Loads whatever string it receives into the HtmlComponent's web view; both variant branches do
 * the same thing.
 */
package app.ui.bindings

import com.syrino.android.ui.components.HtmlComponent

class HtmlUrlAction(val component: HtmlComponent, val variant: Int) : Function1<String, Unit> {
    override fun invoke(it: String) {
        when (variant) {
            0 -> component.webView.loadUrl(it)
            else -> component.webView.loadUrl(it)
        }
    }
}
