package com.syrino.android.features.reactions.screens

import android.content.Context

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.round

import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.reactions.components.EmojiVariantPopup
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.data.EmojiKeywords
import com.syrino.android.features.reactions.data.EmojiNames
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

// Mock service backed by a small fixed set of emojis; names containing ":" are skin tone variants
val emojiServiceMock = object : EmojiService {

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

    // Keyed by the base emoji's char, which must equal the char of the matching entry above for
    // lookups to hit.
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

    override suspend fun initialize(context: Context): Boolean = true

    // Drops skin tone variants from each category and then drops categories left empty; with the
    // fixed data no entry is removed.
    override fun getAllEmojisGrouped(): Map<String, List<Emoji>> {
        return categoryEmojis
            .mapValues { (_, emojis) ->
                emojis.filter { !it.names.en.contains(":") }
            }
            .filter { it.value.isNotEmpty() }
    }

    override fun getEmojiVariants(emoji: Emoji): List<Emoji> {
        // Emojis with no entry, including every variant itself, get an empty list, so they never
        // open a popup.
        return variantsByBase[emoji.char].orEmpty()
    }

    // Matches the query case-insensitively against the name or any keyword; an empty query matches
    // every base emoji. Variants are excluded even though their keywords would match.
    override fun searchEmojisGlobal(query: String): List<Emoji> {
        return categoryEmojis.values.flatten()
            .filter { emoji ->
                emoji.names.en.contains(query, ignoreCase = true) ||
                emoji.keywords.en.any { it.contains(query, ignoreCase = true) }
            }
            .filter { !it.names.en.contains(":") }
    }
}

@Composable
private fun EmojiItem(
    emoji: Emoji,
    onSelected: (Emoji) -> Unit,
    style: MNTextStyle,
    padding: Dp = MNTheme.spaces.spacing100,
    service: EmojiService
) {
    // Holds whether the variant popup is open plus its anchor; closing keeps the last anchor and
    // flips only the flag.
    var coordinates by remember { mutableStateOf(false to IntOffset.Zero) }
    // Updated on every layout pass, so the popup anchors to where the item sits at the moment of
    // the long press.
    var position by remember { mutableStateOf<IntOffset?>(null) }

    TextComponent(
        model = TextModel(emoji.char.toMNString(), null, MNTheme.colors.grey1),
        style = style,
        onClick = { onSelected(emoji) },
        onLongClick = remember(service, emoji) {
            {
                // Only show the variant popup when the emoji has variants
                if (service.getEmojiVariants(emoji).isNotEmpty()) {
                    // A long press before the first layout pass leaves position null, so the popup
                    // cannot open until the item has been placed.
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
    if (coordinates.first) {
        // Variants are looked up again here; with no variants the long press never sets the flag,
        // so this list is non-empty when reached.
        val variants = service.getEmojiVariants(emoji)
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
