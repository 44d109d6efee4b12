/*
 * Watches the search model's query and, for each new value, reloads the emoji picker's lists
 * through RecentEmojiLoader in a coroutine launched in the receiver scope.
 */
package app.reactions.emojipicker

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.screens.CustomEmojiPicker
import com.syrino.android.ui.components.search.SearchModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun CoroutineScope.SearchFlowCollector(
    model: SearchModel,
    picker: CustomEmojiPicker,
    searchResultsState: MutableState<List<Emoji>>,
    recentEmojisState: MutableState<List<Emoji>>,
    groupedEmojisState: MutableState<List<Pair<String, List<Emoji>>>>,
) {
    // The job is shared across emissions; cancelling it before each launch stops a pending load
    // for an older query once a newer query arrives.
    var job: Job? = null

    // snapshotFlow emits the current query first, then only when the value read here changes.
    snapshotFlow { model.searchQueryProperty?.value }
        .collectLatest { query ->
            job?.cancel(CancellationException())
            job = launch {
                RecentEmojiLoader(query = query as String, picker, searchResultsState, recentEmojisState, groupedEmojisState)
            }
        }
}
