/*
 * Packs several unrelated one-argument callbacks into one function object: caseId picks the branch
 * at invoke time, and items is the list that branch reads, cast to the type it expects. The
 * argument is cast the same way, so each caseId must be paired with matching items and argument
 * types or a ClassCastException follows. Branches that only act return Unit.
 */
package app.callbacks2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import batch.BatchCallback

import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureHeader
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemState
import com.syrino.android.features.drawer.components.globalfeature.globalFeatureItems
import com.syrino.android.features.drawer.components.links.linkItems

import java.time.ZonedDateTime

import timber.log.Timber

class BatchedListAction(
    @JvmField val items: List<Any?>,
    @JvmField val caseId: Int
) : ((Any?) -> Any?) {

    override operator fun invoke(arg: Any?): Any? {
        return when (caseId) {
            // Filter test for map entries: true only when the entry's key appears in items, and
            // the value is ignored.
            0 -> items.contains((arg as Map.Entry<*, *>).key)
            // Builds a per-day key from the date at index arg, year then day of year joined by a
            // hyphen, so a date on day 40 of its year gives that year followed by -40; a null date
            // at that index throws.
            1 -> "${((items as List<ZonedDateTime?>)[arg as Int])!!.getYear()}-${(items as List<ZonedDateTime?>)[arg]!!.getDayOfYear()}"
            // The network-wide features after the rows above them, set off by a divider.
            2 -> {
                (arg as LazyListScope).dividerItem()
                arg.globalFeatureItems(items as List<GlobalFeatureItemState>)
            }
            // The network-wide features under their title.
            3 -> {
                (arg as LazyListScope).item { GlobalFeatureHeader() }
                arg.globalFeatureItems(items as List<GlobalFeatureItemState>)
            }
            // Adds the custom links at full width with 8dp padding at start and end.
            4 -> {
                (arg as LazyListScope).linkItems(
                    items as List<CustomLinkData>,
                    Modifier.fillMaxWidth().padding(
                            start = 8.dp,
                            end = 8.dp
                        )
                )
            }
            // Maps a position to the tabId of the tab stored at that index.
            5 -> (items as List<BottomNavigationTab?>)[arg as Int]!!.tabId
            else -> {
                // Any caseId outside 0 to 5 lands here, and a null throwable skips the whole
                // block, so the branch just returns Unit.
                val ex = arg as Throwable?
                if (ex != null) {
                    Timber.Forest.e(
                        ex,
                        "Batch failed to complete: " + items.joinToString() + ", due to " + ex,
                        *arrayOfNulls(0)
                    )
                    // Every batch in items is told it did not complete by passing false to its
                    // onComplete.
                    for (batch: BatchCallback? in (items as List<BatchCallback?>)) {
                        batch!!.onComplete
                            .invoke(false)
                    }
                    Timber.Forest.d("Resetting timestamp()", *arrayOfNulls(0))
                    // The timestamp is zeroed only on this failure path, after all batches have
                    // been notified.
                    Realtime.timestamp = 0L
                }
                Unit
            }
        }
    }
}
