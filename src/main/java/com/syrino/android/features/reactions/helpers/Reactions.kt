/*
 * Toggles the current user's emoji reaction on a list grouped by base emoji, returning a new list
 * and leaving the input as it is. Each group keeps a total count and a per-variant count map, and
 * the two change together; onUpdate runs after an add and onDelete after a removal.
 */
package com.syrino.android.features.reactions.helpers

import com.syrino.android.features.reactions.data.EmojiReactionData

fun processReactionUpdate(
  reactions: List<EmojiReactionData>,
  baseEmoji: String,
  emoji: String,
  currentUserReacted: Boolean,
  onUpdate: () -> Unit = {},
  onDelete: () -> Unit = {}
): List<EmojiReactionData> {
  //if we haven't added any emoji of this type yet
  val firstOfGroup = reactions.firstOrNull { it.baseEmoji == baseEmoji }
  // This is the group's last reaction, so the whole group is dropped rather than decremented.
  val removed = currentUserReacted && firstOfGroup != null && firstOfGroup.count == 1
  if (firstOfGroup == null) {
    val newList = reactions + EmojiReactionData(
      baseEmoji,
      mapOf(emoji to 1),
      1
    )
    onUpdate()
    return newList
  } else if (removed) {
    val newList = reactions.filter { it.baseEmoji != baseEmoji }
    onDelete()
    return newList
  } else if (currentUserReacted && firstOfGroup.count > 1) {
    val newList = reactions.map {
      if (it.baseEmoji == baseEmoji) {
        val newCount = it.count - 1
        val emojiTypeCount = it.emojis[emoji]
        // Example: count 3 with {"a":2,"b":1}, removing "b" gives count 2 and {"a":2}.
        val newEmojis = if (emojiTypeCount == 1) {
          it.emojis.filterKeys { key -> key != emoji }
        } else {
          it.emojis.map { map -> map.key to if (map.key == emoji) map.value - 1 else map.value }
            .toMap()
        }
        it.copy(
          emojis = newEmojis,
          count = newCount
        )
      } else it
    }
    onDelete()
    return newList
  } else if (!currentUserReacted && firstOfGroup.count > 0) {
    val newList = reactions.map {
      if (it.baseEmoji == baseEmoji) {
        val newCount = it.count + 1
        val mutableMap = it.emojis.toMutableMap()
        val currEmoji = mutableMap[emoji]
        mutableMap[emoji] = if (currEmoji != null) currEmoji + 1 else 1
        it.copy(
          emojis = mutableMap,
          count = newCount
        )
      } else it
    }
    onUpdate()
    return newList
  }
  // Reached only when the group's count is zero or below; no callback runs.
  return reactions
}
