package com.syrino.android.features.content.shared.data

import java.util.concurrent.ConcurrentHashMap

/**
 * The drafts being written, by key (e.g. a conversation's draft key), so a screen opened from a
 * composer (such as the GIF picker) can attach to the composer's draft through the key alone.
 */
object DraftRepository
{
    private val drafts = ConcurrentHashMap<String, BaseDraft>()

    /** The draft kept under [key], or null when none is. */
    @JvmStatic
    fun get(key: String): BaseDraft? = drafts[key]

    /** Keeps [draft] under [key], replacing the one kept before. */
    @JvmStatic
    fun put(key: String, draft: BaseDraft)
    {
        drafts[key] = draft
    }
}
