/*
 * Applies an updated PostData response to a post card, storing it in the card's feed data and
 * refreshing derived state. Mode 0 then notifies observers of the card change, any other mode
 * removes the card from the feed, and both then run onComplete.
 */
package app.ui.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

class PostUpdateConsumer(
	val card: PostCard,
	val onComplete: MNAction,
	val mode: Int
) : MNConsumer<Any?>, Serializable {

	override fun acceptThrows(response: Any?) {
		val postData = response as PostData

		when (mode) {
			0 -> {
				card.feedData.post = postData
				card.onFeedDataUpdated()
				card.notifyChange()
				onComplete.run()
			}
			else -> {
				card.feedData.post = postData
				card.onFeedDataUpdated()
				Feed.removeCard(card)
				onComplete.run()
			}
		}
	}
}
