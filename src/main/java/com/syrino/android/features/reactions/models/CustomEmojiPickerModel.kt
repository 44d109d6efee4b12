/*
 * Backs a searchable emoji picker. The grouped catalogue and search both go through the
 * replaceable emojiService, which starts as UnicodeEmojiService. Recent emojis come from the
 * injected RecentEmojiProvider and are converted to Emoji values.
 */
package com.syrino.android.features.reactions.models

import androidx.emoji2.emojipicker.RecentEmojiProvider
import com.syrino.android.features.reactions.constants.CustomEmojiPickerSize
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.features.reactions.services.UnicodeEmojiService

class CustomEmojiPickerModel(val recentEmojiProvider: RecentEmojiProvider) : BaseEmojiPickerModel() {

  var emojiService: EmojiService = UnicodeEmojiService

  /**
   * Asked of emojiService on every read, so replacing the service takes effect at once.
   */
  val emojisListGrouped: Map<String, List<Emoji>>
    get() = emojiService.getAllEmojisGrouped()

  override var emojiPickerSize: CustomEmojiPickerSize = CustomEmojiPickerSize.Standard

  suspend fun getRecentEmojis(): List<Emoji> {
    return recentEmojiProvider.getRecentEmojiList().map { Emoji.fromChar(it) }
  }

  fun searchEmojis(searchText: String): List<Emoji> {
    return emojiService.searchEmojisGlobal(searchText)
  }
}
