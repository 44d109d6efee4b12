/*
 * In-memory recent-emoji list in which each selection moves that emoji to the front, keeping the
 * list most-recent-first with no duplicates.
 */
package com.syrino.android.features.reactions.screens

import androidx.emoji2.emojipicker.RecentEmojiProvider

class MockRecentEmojiProvider: RecentEmojiProvider {
    val recents = mutableListOf<String>()
    override suspend fun getRecentEmojiList() = recents

    override fun recordSelection(emoji: String) {
        recents.remove(emoji)
        recents.add(0, emoji)
    }
}
