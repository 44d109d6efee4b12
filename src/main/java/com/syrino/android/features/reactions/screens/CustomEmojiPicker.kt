package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import themecolors.bodyTextColor
import themecolors.headingTextColor

class CustomEmojiPicker(override val model: CustomEmojiPickerModel) :
    BaseEmojiPicker<CustomEmojiPickerModel>() {

    @Composable
    override fun EmojiPickerContent(modifier: Modifier) {
        val searchModel = remember { SearchModel(MNString.fromStringRes(R.string.state_hint_search_emojis)) }
        // Keys become section headings and each value is one section's emojis; the map's iteration
        // order sets the section order on screen.
        val customEmojisMap = remember { mutableStateOf(mapOf<String, List<Any>>()) }
        val customEmojiSearchResults = remember { mutableStateOf(listOf<Any>()) }
        val defaultEmojiSearchResults = remember { mutableStateOf(listOf<Any>()) }
        // One scroll state serves both the search results and the browse list, so switching
        // between them keeps the scroll offset.
        val scrollState = rememberScrollState()
        val searchQuery = searchModel.textFieldState.text

        // Keyed on the query text, so every edit cancels the running search and starts a fresh
        // one; a stale search cannot overwrite results for a newer query.
        LaunchedEffect(searchQuery) {
            SearchLaunchedEffect(
                searchModel = searchModel,
                emojiPicker = this@CustomEmojiPicker,
                searchResults = customEmojiSearchResults,
                defaultSearchResults = defaultEmojiSearchResults,
                groupedCustomEmojis = customEmojisMap
            )
        }

        // The fixed maximum height lets the weighted children below split the leftover space after
        // the search field.
        Box(
            modifier = modifier
                .height(model.emojiPickerSize.maxHeight)
                .padding(start = MNTheme.spaces.spacing100),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SearchComponent(model = searchModel)

                // Any non-empty query shows only custom search results; default and grouped emojis
                // are hidden until the field is cleared again.
                if (searchModel.textFieldState.text.isNotEmpty()) {
                    // An empty result list is read as "no results" even while the search for this
                    // query is still running, so the message can flash before results arrive.
                    if (customEmojiSearchResults.value.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            TextComponent(
                                model = TextModel(
                                    text = MNString.fromStringRes(R.string.state_no_results_found),
                                    color = MNTheme.bodyTextColor()
                                ),
                                style = MNTheme.typography.body,
                                modifier = Modifier.padding(MNTheme.spaces.spacing200)
                            )
                        }
                    } else {
                        // The state holder itself is passed rather than its value, so the row
                        // reads the current list when it recomposes.
                        val moduleSearchResults = customEmojiSearchResults
                        FlowRow(
                            modifier = Modifier.weight(1f).verticalScroll(scrollState),
                            content = { EmojiRowContent(moduleSearchResults, this@CustomEmojiPicker) }
                        )
                    }
                } else if (customEmojisMap.value.isEmpty() && defaultEmojiSearchResults.value.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        SpinnerComponent(size = SpinnerSize.SIZE_40)
                    }
                } else {
                    // Default emojis come first, then one titled section per map entry, all in one
                    // scrolling column.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        if (defaultEmojiSearchResults.value.isNotEmpty()) {
                            TextComponent(
                                model = TextModel(
                                    text = MNString.fromStringRes(R.string.state_default),
                                    color = MNTheme.headingTextColor()
                                ),
                                style = MNTheme.typography.heading4,
                                modifier = Modifier.padding(MNTheme.spaces.spacing100)
                            )
                            // Default emojis
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                content = { EmojiRowContent(defaultEmojiSearchResults, this@CustomEmojiPicker) }
                            )
                        }

                        if (customEmojisMap.value.isNotEmpty()) {
                            // Each section's title is shown as given, with no string-resource
                            // lookup.
                            customEmojisMap.value.forEach { entry ->
                                val title = entry.key
                                val emojis = entry.value

                                TextComponent(
                                    model = TextModel(
                                        text = MNString.fromString(title),
                                        color = MNTheme.headingTextColor()
                                    ),
                                    style = MNTheme.typography.heading4,
                                    modifier = Modifier.padding(MNTheme.spaces.spacing100)
                                )
                                //Custom emoji items
                                FlowRow(
                                    modifier = Modifier.fillMaxWidth(),
                                    content = { DrilldownItemContent(emojis, this@CustomEmojiPicker) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
