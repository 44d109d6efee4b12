/*
 * Feeds processReactionUpdate a list of reaction groups, a group emoji, a variant emoji and a
 * removal flag, and checks the new list and how often the callbacks run.
 */
package com.syrino.android.features.reactions.helpers

import com.syrino.android.features.reactions.data.EmojiReactionData
import org.junit.Assert.assertEquals
import org.junit.Test

class ReactionsTest {

    /**
     * Group total 3 is the sum of its variants (2 + 1); adding 💙 makes 2 + 2 = 4.
     */
    private val heart = EmojiReactionData("❤", mapOf("❤" to 2, "💙" to 1), 3)
    private val thumbs = EmojiReactionData("👍", mapOf("👍" to 1), 1)

    @Test
    fun addingReactionsCountsTheGroupAndTheVariant() {
        var updates = 0
        val added = processReactionUpdate(listOf(thumbs), "❤", "❤", false, onUpdate = { updates++ })
        assertEquals(listOf(thumbs, EmojiReactionData("❤", mapOf("❤" to 1), 1)), added)

        val raised = processReactionUpdate(listOf(heart), "❤", "💙", false, onUpdate = { updates++ })
        assertEquals(EmojiReactionData("❤", mapOf("❤" to 2, "💙" to 2), 4), raised.single())
        assertEquals(2, updates)
    }

    @Test
    fun removingTheUsersReactionDropsEmptyVariantsAndGroups() {
        var deletes = 0
        // Removing 💙 drops it and leaves ❤ 2 with total 2; removing the only 👍 drops its whole
        // group.
        val lowered = processReactionUpdate(listOf(heart, thumbs), "❤", "💙", true, onDelete = { deletes++ })
        assertEquals(listOf(EmojiReactionData("❤", mapOf("❤" to 2), 2), thumbs), lowered)

        val dropped = processReactionUpdate(listOf(heart, thumbs), "👍", "👍", true, onDelete = { deletes++ })
        assertEquals(listOf(heart), dropped)
        assertEquals(2, deletes)
    }
}
