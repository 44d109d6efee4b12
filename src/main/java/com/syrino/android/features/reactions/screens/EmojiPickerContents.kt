package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.ui.components.search.SearchModel
import timber.log.Timber

/**
 * Fills the custom picker's lists for the query in [searchModel]: with a query, the matching
 * emojis go to [searchResults]; without one, the recent emojis go to [defaultSearchResults] and
 * every emoji, grouped by category, to [groupedCustomEmojis].
 */
suspend fun SearchLaunchedEffect(
    searchModel: SearchModel,
    emojiPicker: CustomEmojiPicker,
    searchResults: MutableState<List<Any>>,
    defaultSearchResults: MutableState<List<Any>>,
    groupedCustomEmojis: MutableState<Map<String, List<Any>>>,
)
{
    val model = emojiPicker.model
    val query = searchModel.textFieldState.text.toString().trim()
    if (query.isNotEmpty()) {
        searchResults.value = model.searchEmojis(query)
        return
    }
    searchResults.value = emptyList()
    defaultSearchResults.value = runCatching { model.getRecentEmojis() }
        .onFailure { Timber.w(it, "Recent emojis could not be read") }
        .getOrDefault(emptyList())
    if (groupedCustomEmojis.value.isEmpty()) {
        groupedCustomEmojis.value = model.emojisListGrouped
    }
}

/** One flowing row of the emojis in [emojis]; a tap hands the emoji to the picker's model. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.EmojiRowContent(emojis: MutableState<List<Any>>, emojiPicker: CustomEmojiPicker)
{
    DrilldownItemContent(emojis.value, emojiPicker)
}

/** The emojis of one picker section; anything in [emojis] that is not an emoji is skipped. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.DrilldownItemContent(emojis: List<Any>, emojiPicker: CustomEmojiPicker)
{
    val model = emojiPicker.model
    emojis.filterIsInstance<Emoji>().forEach { emoji ->
        EmojiItem(
            emoji = emoji,
            onSelected = { model.onEmojiSelected(it.char) },
            style = MNTheme.typography.heading2,
            service = model.emojiService,
        )
    }
}
