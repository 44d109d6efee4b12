package app.course.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.features.FlexSpaceFeedImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.features.indicators.api.IndicatorsRepository

import java.io.Serializable

import timber.log.Timber

/**
 * Callback that will set the top feed IDs for the
 * [feed][FlexSpaceFeedImpl] once they have been fetched.
 *
 * @property feed       [FlexSpaceFeedImpl] that wants to know which
 *                      feed cards are at the top
 * @property consumer   consumer to be passed the result of the process
 */
class FlexSpaceFeedConsumer(
    private val feed: FlexSpaceFeedImpl,
    private val consumer: MNConsumer<Any?>,
    private val mode: Int
) : MNConsumer<Any>, Serializable {

    /**
     * Mode 0 treats the payload as a list of feed cards; every other mode treats it as a
     * CommandError.
     */
    override fun acceptThrows(any: Any) {
        when (mode) {
            MODE_SUCCESS -> {
                @Suppress("UNCHECKED_CAST")
                val feedCards = any as List<FeedCard>

                val spaceId = feed.parentId
                // Only the first lastSeenFeedIdsCap IDs are kept; with a cap of 3 and ten cards,
                // the IDs of cards 0 to 2 are sent.
                val topFeedIds = feedCards.take(AppConfig.lastSeenFeedIdsCap).map { it.id }
                IndicatorsRepository.updateFeedIndicator(spaceId, topFeedIds = topFeedIds)
                // The full list is passed on, not just the capped IDs.
                consumer.accept(feedCards)
            }
            else -> {
                val error = any as CommandError

                // Assumes the feed data is FlexSpaceData; any other type throws while handling the
                // error.
                val name = (feed.data as FlexSpaceData).name
                Timber.w(
                    "Failed to fetch top feed IDs for '${name}' (ID: ${feed.parentId})"
                )
                // The error is forwarded after logging, so the caller still gets a result on
                // failure.
                consumer.accept(error)
            }
        }
    }

    companion object {
        private const val MODE_SUCCESS: Int = 0
    }
}
