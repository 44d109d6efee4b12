/*
 * Reacts to a header model by action code: action 0 expects a TextGutterModel and scrolls the
 * pinned feed to the top, while any other code expects an IconGutterModel and opens a web page in
 * the space.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable

class PinnedFeedConsumer(
    private val fragment: PinnedFeedFragment,
    val action: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        val b = fragment
        when (action) {
            0 -> {
                val model = arg as TextGutterModel
                b.feedComponent.scrollToTop()
            }
            else -> {
                val model = arg as IconGutterModel
                // The page is titled with the space's group management title and its URL is built
                // from the space and the pin type.
                WebUiNavigator.inSpace(b.space).custom(b.space.groupManagementTitle, WebUrls.pinnedTypeSettings(b.space, b.pinType)).show()
            }
        }
    }
}
