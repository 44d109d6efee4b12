/*
 * Updates the picker's list states for a query. A non-empty query shows search results and clears
 * recents. An empty query clears results, reloads recents and fills the grouped list.
 */
package app.reactions.emojipicker

import androidx.compose.runtime.MutableState
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.screens.CustomEmojiPicker
import kotlin.collections.emptyList

suspend fun RecentEmojiLoader(
    query: String,
    picker: CustomEmojiPicker,
    searchResultsState: MutableState<List<Emoji>>,
    recentEmojisState: MutableState<List<Emoji>>,
    groupedEmojisState: MutableState<List<Pair<String, List<Emoji>>>>,
) {
    if (query.isNotEmpty()) {
        recentEmojisState.value = emptyList()
        searchResultsState.value = picker.model.searchEmojis(query)
    } else {
        searchResultsState.value = emptyList()
        recentEmojisState.value = picker.model.getRecentEmojis()
        // The grouped list is loaded only once: on an empty query while it is still empty.
        if (groupedEmojisState.value.isEmpty()) {
            groupedEmojisState.value = picker.model.emojisListGrouped.toList()
        }
    }
}
