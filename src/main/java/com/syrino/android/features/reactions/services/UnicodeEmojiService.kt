/*
 * Holds a Unicode emoji catalogue in memory and answers grouping, variant and search queries from
 * it. initialize reads the emoji.json asset on the IO dispatcher, parses it with Gson, and stores
 * both the flat list and a map keyed by group, and only then sets initialized. Until that flag is
 * true, each query logs an error and returns an empty result. An emoji whose English name contains
 * a colon is treated as a variant: it is left out of groups and search and only shows up through
 * getEmojiVariants.
 */
package com.syrino.android.features.reactions.services

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrino.android.features.reactions.data.Emoji
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

object UnicodeEmojiService : EmojiService {
    // Internal so the bundled-list loader (app.reactions.EmojiLoader) can fill them in.
    internal var initialized = false
    internal var allEmojis: List<Emoji> = emptyList()
    internal var groupedEmojis: Map<String, List<Emoji>> = emptyMap()

    /**
     * An exception while reading or parsing is logged and reported as false, and initialized is
     * not set by that call.
     */
    override suspend fun initialize(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            val emojiListType = object : TypeToken<List<Emoji>>() {}.type
            val json = context.assets.open("emoji.json").bufferedReader().use { it.readText() }
            val emojis: List<Emoji> = Gson().fromJson(json, emojiListType)
            allEmojis = emojis
            groupedEmojis = emojis.groupBy { it.group }
            initialized = true
            return@withContext true
        } catch (e: Exception) {
            Timber.e(e, "UnicodeEmojiService.initialize: UnicodeEmojiService: Initialization failed.")
            return@withContext false
        }
    }

    override fun getAllEmojisGrouped(): Map<String, List<Emoji>> {
        if (!initialized) {
            Timber.e("UnicodeEmojiService.getAllEmojisGrouped: UnicodeEmojiService: Called before successful initialization.")
            return emptyMap()
        }

        // Example: a group holding only "waving hand" and "waving hand: light skin tone" keeps
        // just the first; a group left with no emojis is then dropped.
        val filteredMap = groupedEmojis.mapValues { (_, value) ->
            value.filterNot { it.names.en.contains(":") }
        }
        return filteredMap.filterValues { it.isNotEmpty() }
    }

    override fun getEmojiVariants(emoji: Emoji): List<Emoji> {
        if (!initialized) {
            Timber.e("UnicodeEmojiService.getEmojiVariants: UnicodeEmojiService: Called before successful initialization.")
            return emptyList()
        }

        // A variant is not given variants of its own, so passing one yields an empty list.
        if (emoji.names.en.contains(":")) {
            return emptyList()
        }

        val name = emoji.names.en
        // For a base name like "waving hand", "waving hand: light skin tone" matches via the
        // prefix "waving hand:".
        val filtered = allEmojis.filter {
            // Variants carry the base name followed by a colon.
            val baseName = name
            // The char check also excludes any entry that has the same character as the emoji
            // passed in.
            return@filter (
                it.char != emoji.char &&
                it.names.en.startsWith("$baseName:")
            )
        }
        return filtered
    }

    override fun searchEmojisGlobal(query: String): List<Emoji> {
        if (!initialized) {
            Timber.e("UnicodeEmojiService.searchEmojisGlobal: UnicodeEmojiService: Called before successful initialization.")
            return emptyList()
        }

        // Matching is a case-insensitive substring test; an empty query matches every non-variant
        // emoji, since contains("") is always true.
        val lowercaseQuery = query.lowercase()
        // An insertion-ordered set, so an emoji that matches several ways appears once. Keyword
        // hits come first, then subgroup hits, then group hits.
        val results = mutableSetOf<Emoji>()

        val filteredEmojis = allEmojis.filterNot { it.names.en.contains(":") }

        // Search for matches for each keyword.
        filteredEmojis.forEach { emoji ->
            val keywords = emoji.keywords.en

            if (keywords.any { it.lowercase().contains(lowercaseQuery) }) {
                results.add(emoji)
            }
        }
        
        // Search for any matches for subgroup metadata.
        filteredEmojis.filter {
            it.subgroup.lowercase().contains(lowercaseQuery)
        }.forEach {
            results.add(it)
        }

        // Search for any matches for group metadata.
        filteredEmojis.filter {
            it.group.lowercase().contains(lowercaseQuery)
        }.forEach {
            results.add(it)
        }

        return results.toList()
    }
}
