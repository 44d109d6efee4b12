/*
 * Loads the emoji catalogue once through a suspend initialize, then checks that its grouped lists
 * hold only base emojis, that skin-tone variants are found per base emoji, and that search ignores
 * case.
 */
package com.syrino.android.features.reactions.services

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The emoji picker's catalogue, read from the app's emoji.json asset. */
@RunWith(RobolectricTestRunner::class)
class UnicodeEmojiServiceTest {

    @Test
    fun theCatalogueListsBaseEmojisAndFindsTheirSkinToneVariants() {
        // Initialize reports success as a Boolean and must finish before the catalogue is read.
        assertTrue(runBlocking { UnicodeEmojiService.initialize(RuntimeEnvironment.getApplication()) })

        val grouped = UnicodeEmojiService.getAllEmojisGrouped()
        val people = grouped.getValue("People & Body").map { it.names.en }
        assertEquals(listOf("waving hand", "thumbs up", "baby"), people)

        // Waving hand is the first base emoji in the group, so its variants follow it.
        val wavingHand = grouped.getValue("People & Body").first()
        val variants = UnicodeEmojiService.getEmojiVariants(wavingHand)
        assertEquals(listOf("waving hand: light skin tone", "waving hand: dark skin tone"), variants.map { it.names.en })
        // A variant has no variants of its own.
        assertTrue(UnicodeEmojiService.getEmojiVariants(variants.first()).isEmpty())
        // A one-word name has its variants too.
        val baby = grouped.getValue("People & Body").last()
        // The search below uses "HAND" in capitals yet matches lowercase names.
        assertEquals(listOf("baby: medium-light skin tone"), UnicodeEmojiService.getEmojiVariants(baby).map { it.names.en })

        // Keyword matches come first, then subgroup matches; variants are never listed.
        assertEquals(listOf("waving hand", "thumbs up"), UnicodeEmojiService.searchEmojisGlobal("HAND").map { it.names.en })
    }
}
