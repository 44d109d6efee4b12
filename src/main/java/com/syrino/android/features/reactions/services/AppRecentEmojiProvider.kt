package com.syrino.android.features.reactions.services

import android.content.Context
import android.content.SharedPreferences
import app.reactions.RecentEmojiSupplier
import androidx.core.content.edit
import androidx.emoji2.emojipicker.RecentEmojiProvider

class AppRecentEmojiProvider(context: Context) : RecentEmojiProvider {

    /** The application's context (the provider may outlive the screen that made it). */
    internal val context: Context = context.applicationContext

    /** The preferences the recent emojis are kept in, opened on first use ([RecentEmojiSupplier] kind 0). */
    internal val preferences: Lazy<SharedPreferences> = lazy { RecentEmojiSupplier(this, 0)() as SharedPreferences }

    private val sharedPreferences by preferences

    /**
     * Loaded once from a comma-joined string ([RecentEmojiSupplier] kind 1); blank entries are
     * dropped, so an empty or missing value gives an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private val recentEmojis: MutableList<String> by lazy { RecentEmojiSupplier(this, 1)() as MutableList<String> }

    override suspend fun getRecentEmojiList(): List<String> {
        // Returns a copy so callers never see later changes made under the lock.
        synchronized(recentEmojis) {
            return ArrayList(recentEmojis)
        }
    }

    override fun recordSelection(emoji: String) {
        if (emoji.isBlank()) return
        synchronized(recentEmojis) {
            // Removing before inserting keeps each emoji once and moves a repeat to the front.
            recentEmojis.remove(emoji)
            recentEmojis.add(0, emoji)
            // Trims from the end, so at most 30 entries remain and the oldest ones go first.
            while (recentEmojis.size > MAX_RECENT_EMOJIS) {
                recentEmojis.removeLastOrNull()
            }
        }
        val serialized: String
        synchronized(recentEmojis) {
            serialized = recentEmojis.joinToString(",")
        }
        // The write happens outside the lock, so two quick selections may save in either order.
        sharedPreferences.edit {
            putString(PREF_KEY_RECENT_EMOJI, serialized)
        }
    }

    companion object {
        private const val PREF_KEY_RECENT_EMOJI = "pref_key_app_recent_emoji"
        private const val MAX_RECENT_EMOJIS = 30
    }
}
