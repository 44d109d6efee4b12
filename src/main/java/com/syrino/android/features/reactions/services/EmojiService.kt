/*
 * Contract for an emoji catalogue that is loaded with a context and then searched, grouped, or
 * asked for an emoji's variants.
 */
package com.syrino.android.features.reactions.services

import android.content.Context
import com.syrino.android.features.reactions.data.Emoji

interface EmojiService {
    suspend fun initialize(context: Context): Boolean
    fun searchEmojisGlobal(query: String): List<Emoji>
    fun getEmojiVariants(emoji: Emoji): List<Emoji>
    fun getAllEmojisGrouped(): Map<String, List<Emoji>>
}
