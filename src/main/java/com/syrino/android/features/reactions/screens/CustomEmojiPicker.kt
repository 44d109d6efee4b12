/*
 * Renders an emoji picker panel that switches between search results, a loading spinner and titled
 * emoji sections, and defines an in-memory EmojiService plus a tappable emoji cell. The picker
 * remembers a search model, a grouped map and two result lists. It hands the map and lists to
 * SearchLaunchedEffect, which is restarted on every query change, and the layout then reads the
 * same state holders to decide what to draw. The mock service serves a few fixed base emojis and
 * skin tone variants keyed by base character. EmojiItem records its own position in the root so
 * that a long press can anchor the variant popup there.
 */
package com.syrino.android.features.reactions.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.reactions.components.EmojiVariantPopup
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.data.EmojiKeywords
import com.syrino.android.features.reactions.data.EmojiNames
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.compose.components.spinner.SpinnerComponent
import com.syrino.android.ui.compose.components.spinner.SpinnerSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import themecolors.bodyTextColor
import themecolors.headingTextColor

/**
 * Supplies the content of a BaseEmojiPicker; the ExperimentalLayoutApi opt-in is needed because
 * the layout uses FlowRow.
 */
@OptIn(ExperimentalLayoutApi::class)
class CustomEmojiPicker(override val model: CustomEmojiPickerModel) :
    BaseEmojiPicker<CustomEmojiPickerModel>() {

    /**
     * Chooses one of four views. A non-empty query with no custom results shows a "no results"
     * message, and a non-empty query with results shows them as a flow. An empty query with both
     * the map and the default list empty shows a spinner. Otherwise it shows the default section
     * followed by one heading and flow for each map entry.
     */
    @Composable
    override fun EmojiPickerContent(modifier: Modifier) {
        val searchModel = remember { SearchModel(MNString.fromStringRes(R.string.state_hint_search_emojis)) }
        // Each key becomes a section title, and its value list is passed to DrilldownItemContent
        // for that section.
        val customEmojisMap = remember { mutableStateOf(mapOf<String, List<Any>>()) }
        // While a query is typed, only this list decides between the message and the results; the
        // default list is not shown during a search.
        val customEmojiSearchResults = remember { mutableStateOf(listOf<Any>()) }
        // Shown as the "default" section when the query is empty, and it also counts when deciding
        // whether to show the spinner.
        val defaultEmojiSearchResults = remember { mutableStateOf(listOf<Any>()) }
        // The search results flow and the sections column share one scroll state, but only one of
        // them is composed at a time, so the offset carries over when switching between them.
        val scrollState = rememberScrollState()
        // Reading the text during composition makes typing trigger recomposition and gives the
        // effect below a new key.
        val searchQuery = searchModel.textFieldState.text

        // Because the effect is keyed on the query, each change cancels the running coroutine and
        // starts a new search pass.
        LaunchedEffect(searchQuery) {
            SearchLaunchedEffect(
                searchModel = searchModel,
                emojiPicker = this@CustomEmojiPicker,
                searchResults = customEmojiSearchResults,
                defaultSearchResults = defaultEmojiSearchResults,
                groupedCustomEmojis = customEmojisMap
            )
        }

        // The height is fixed to the model's maximum, so the children below that use weight(1f)
        // take whatever space the search field leaves.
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

                // Reads the same text as searchQuery, so the effect and this branch see the same
                // query.
                if (searchModel.textFieldState.text.isNotEmpty()) {
                    // For example, a query "zz" with no custom results shows the message even when
                    // the default list still holds entries.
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
                        // The same MutableState is passed on, not a copy of its list.
                        val moduleSearchResults = customEmojiSearchResults
                        FlowRow(
                            modifier = Modifier.weight(1f).verticalScroll(scrollState),
                            content = { EmojiRowContent(moduleSearchResults, this@CustomEmojiPicker) }
                        )
                    }
                } else if (customEmojisMap.value.isEmpty() && defaultEmojiSearchResults.value.isEmpty()) {
                    // The spinner stays visible for as long as both sources remain empty.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        SpinnerComponent(size = SpinnerSize.SIZE_40)
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Default emojis are drawn above every custom group.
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
                            // Sections appear in the map's iteration order, one heading and one
                            // flow per entry.
                            customEmojisMap.value.forEach { entry ->
                                val title = entry.key
                                // The title comes from the raw key string, not from a string
                                // resource.
                                val emojis = entry.value

                                // Each map key is used as a literal heading.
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

// Mock service backed by a small fixed set of emojis; names containing ":" are skin tone variants
val emojiServiceMock = object : EmojiService {

    // Base emojis by category; none of their English names contain ":".
    private val categoryEmojis = mapOf(
        "Smileys & Emotion" to listOf(
            Emoji(
                char = "😀",
                category = "Smileys & Emotion",
                group = "smileys",
                names = EmojiNames(en = "grinning face"),
                keywords = EmojiKeywords(en = listOf("grinning", "face", "smileys"))
            ),
            Emoji(
                char = "😂",
                category = "Smileys & Emotion",
                group = "face with tears of joy",
                names = EmojiNames(en = "face with tears of joy"),
                keywords = EmojiKeywords(en = listOf("face", "tears", "joy"))
            )
        ),
        "People & Body" to listOf(
            Emoji(
                char = "👍",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand"))
            )
        )
    )

    // Variants are keyed by the base emoji's char, and only the thumbs-up entry has any; none of
    // them appear in categoryEmojis.
    private val variantsByBase = mapOf(
        "👍" to listOf(
            Emoji(
                char = "👍🏻",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up: light skin tone"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand", "light skin tone"))
            ),
            Emoji(
                char = "👍🏼",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up: medium-light skin tone"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand", "medium-light skin tone"))
            ),
            Emoji(
                char = "👍🏽",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up: medium skin tone"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand", "medium skin tone"))
            ),
            Emoji(
                char = "👍🏾",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up: medium-dark skin tone"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand", "medium-dark skin tone"))
            ),
            Emoji(
                char = "👍🏿",
                category = "People & Body",
                group = "hand gesture",
                names = EmojiNames(en = "thumbs up: dark skin tone"),
                keywords = EmojiKeywords(en = listOf("thumbs", "up", "hand", "dark skin tone"))
            )
        )
    )

    // Reports success at once and ignores the context.
    override suspend fun initialize(context: Context): Boolean = true

    // Drops any emoji whose name contains ":" and then drops categories left empty. With this data
    // nothing is removed, so both categories are returned with 2 and 1 emojis.
    override fun getAllEmojisGrouped(): Map<String, List<Emoji>> {
        return categoryEmojis
            .mapValues { (_, emojis) ->
                emojis.filter { !it.names.en.contains(":") }
            }
            .filter { it.value.isNotEmpty() }
    }

    // Looks up by char, and an unknown char gives an empty list. For example, "😀" yields nothing,
    // so its EmojiItem never opens a popup.
    override fun getEmojiVariants(emoji: Emoji): List<Emoji> {
        return variantsByBase[emoji.char].orEmpty()
    }

    // Searches only the base list, using a case-insensitive substring match on the English name or
    // any keyword. For example, "UP" returns thumbs up and "face" returns both smileys. An empty
    // query matches all three emojis because every string contains "".
    override fun searchEmojisGlobal(query: String): List<Emoji> {
        return categoryEmojis.values.flatten()
            .filter { emoji ->
                emoji.names.en.contains(query, ignoreCase = true) ||
                emoji.keywords.en.any { it.contains(query, ignoreCase = true) }
            }
            .filter { !it.names.en.contains(":") }
    }
}

/**
 * A tap reports the emoji. A long press opens the variant popup at the cell's last known root
 * position, but only when the service has variants for it.
 */
@Composable
fun EmojiItem(
    emoji: Emoji,
    onSelected: (Emoji) -> Unit,
    style: MNTextStyle,
    padding: Dp = MNTheme.spaces.spacing100,
    service: EmojiService
) {
    // The first value says whether the popup is open, and the second is its anchor offset. It
    // starts closed at zero.
    var coordinates by remember { mutableStateOf(false to IntOffset.Zero) }
    // Stays null until the first layout pass, so a long press before layout does nothing.
    var position by remember { mutableStateOf<IntOffset?>(null) }

    // The long-press lambda is remembered per service and emoji, and it still reads the current
    // position and writes coordinates through the delegated state.
    TextComponent(
        model = TextModel(emoji.char.toMNString(), color = MNTheme.colors.grey1),
        style = style,
        onClick = { onSelected(emoji) },
        onLongClick = remember(service, emoji) {
            {
                // Only show the variant popup when the emoji has variants
                if (service.getEmojiVariants(emoji).isNotEmpty()) {
                    // Captures the position at the moment of the press to use as the popup anchor.
                    position?.let {
                        coordinates = true to it
                    }
                }
            }
        },
        modifier = Modifier
            .onGloballyPositioned { coordinates ->
                position = coordinates.positionInRoot().round()
            }
            .padding(padding)
    )
    // While the popup is open, the variants are fetched again on each recomposition.
    if (coordinates.first) {
        val variants = service.getEmojiVariants(emoji)
        // Both dismissing and picking a variant close the popup but keep the last anchor. A picked
        // variant goes through the same onSelected callback as a tap.
        EmojiVariantPopup(
            emoji = emoji,
            variants = variants,
            onDismiss = { coordinates = false to coordinates.second },
            onVariantSelected = { variant ->
                onSelected(variant)
                coordinates = false to coordinates.second
            },
            anchorPosition = coordinates.second
        )
    }
}
