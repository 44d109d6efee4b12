/*
 * Waits 1.5 seconds, then replaces the items with a shuffled sample list and clears the loading
 * flag.
 */
package features.course.tableofcontents

import androidx.compose.runtime.MutableState

import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.screens.createSampleItems

import kotlinx.coroutines.delay

suspend fun TableOfContentsShuffleEffect(
    itemsState: MutableState<List<TableOfContentsItemModel>>,
    loadingState: MutableState<Boolean>
) {
    delay(1500)
    // Items are written before the flag is cleared.
    itemsState.value = createSampleItems(true).shuffled()
    loadingState.value = false
}
