/*
 * Records emoji selections and reads back the recent list, which puts the newest first, moves a
 * repeat to the front and lasts across provider instances.
 */
package com.syrino.android.features.reactions.services

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppRecentEmojiProviderTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun repeatMovesToFrontAndListSurvivesANewProvider() = runBlocking {
        val provider = AppRecentEmojiProvider(context)
        provider.recordSelection("😀")
        provider.recordSelection("👍")
        // A blank selection is not kept.
        provider.recordSelection(" ")
        provider.recordSelection("😀")
        assertEquals(listOf("😀", "👍"), provider.getRecentEmojiList())
        // A new provider on the same context reads the same list, so it is stored rather than held
        // in memory.
        assertEquals(listOf("😀", "👍"), AppRecentEmojiProvider(context).getRecentEmojiList())
    }

    @Test
    fun keepsOnlyTheThirtyNewest() = runBlocking {
        val provider = AppRecentEmojiProvider(context)
        (1..32).forEach { provider.recordSelection("e$it") }
        val recent = provider.getRecentEmojiList()
        // Of 32 entries, the two oldest (e1, e2) are dropped, leaving e32 down to e3.
        assertEquals(30, recent.size)
        assertEquals("e32", recent.first())
        assertEquals("e3", recent.last())
    }
}
