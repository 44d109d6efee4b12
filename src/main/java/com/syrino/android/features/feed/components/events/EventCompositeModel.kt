/*
 * Supplies the card data and feed host to EventComposite, a minimum height derived from them, and
 * the action EventComposite runs when the detail web view's window loads.
 */
package com.syrino.android.features.feed.components.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.utils.HtmlDrivenContent

class EventCompositeModel :
    PostCardCompositeModel<EventCompositeModel, EventCard>(),
    HtmlDrivenContent {

    /**
     * Computed on every read: a card with a main image in a detail-mode host gets the dimension
     * resource, and any other card gets zero. Assigned values are ignored.
     */
    override var minimumHeight: MNDimen
        get() {
            if (cardModel.hasMainImage() && feedHost.isHostDetailMode()) {
                return MNDimen.fromDimensionRes(2131166477)
            }

            return MNDimen.ZERO
        }
        set(_) {}

    private var webViewLoadedAction: MNAction? = null
    override var onWebViewWindowLoaded: MNAction?
        get() = webViewLoadedAction
        set(value) {
            webViewLoadedAction = value
        }
}
