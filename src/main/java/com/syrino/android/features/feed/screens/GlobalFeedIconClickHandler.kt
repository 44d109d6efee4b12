/*
 * Handles taps on the global feed's title-bar icons, choosing the behaviour from the mode given at
 * construction. Mode 0 opens the filter editor with a copy of the space feed query's filter, so
 * the editor works on a separate object from the live query's. Any other mode logs an analytics
 * event and starts an invite for the primary space.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel

class GlobalFeedIconClickHandler(
    private val fragment: GlobalFeedFragment,
    private val mode: Int
) : Function1<IconGutterModel, Unit> {
    override fun invoke(iconGutterModel: IconGutterModel) {
        when (mode) {
            0 -> {
                val feedInstance = fragment.feedModel.query as? SpaceFeedQuery
                // When the feed's query is not a SpaceFeedQuery, the tap does nothing.
                feedInstance?.let {
                    val spaceFeedFilter = it.filter.copy()
                    fragment.launchFeedFilterEditor(spaceFeedFilter)
                }
            }
            else -> {
                LegacyAnalytics.sendEvent("clicked invite icon on mightybar menu", "click", "button", String.empty(), fragment.primarySpaceContext.id)
                ExternalServiceHelper.invite(fragment.primarySpaceContext, RxUtil.getEmptyAction())
            }
        }
    }
}
