/*
 * Supplies the article card's model: a minimum height that applies only to detail views of cards
 * with a main image, and storage for the page-loaded callback that HtmlDrivenContent requires.
 */
package com.syrino.android.features.feed.components.articles

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.utils.HtmlDrivenContent

@StabilityInferred(parameters = 0)
class ArticleCompositeModel : PostCardCompositeModel<ArticleCompositeModel, ArticleCard>(), HtmlDrivenContent {

    private var webViewLoadedAction: MNAction? = null

    /**
     * The setter discards its value; each read recomputes the height, for example a main image in
     * a detail host gives min_article_height and any other case gives ZERO.
     */
    override var minimumHeight: MNDimen
        get(): MNDimen =
            if (cardModel.hasMainImage() && feedHost.isHostDetailMode()) {
                MNDimen.fromDimensionRes(R.dimen.min_article_height)
            } else {
                MNDimen.ZERO
            }
        set(value) {}

    /**
     * Backed by a private field, so the composite's forwarding lambda sees whichever action was
     * set most recently.
     */
    override var onWebViewWindowLoaded: MNAction?
        get() = webViewLoadedAction
        set(action) {
            webViewLoadedAction = action
        }
}
