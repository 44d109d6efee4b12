package com.syrino.android.features.feed.models

import timber.log.Timber

/**
 * Session-wide feed state. A new session starts with every feed marked stale, so the first look
 * at a feed refetches it; marking all stale (e.g. after a post moved or a user was blocked) does
 * the same mid-session.
 */
object Feed
{
    var isSessionActive: Boolean = false
        private set

    /** True when the cached feeds no longer match the server and must be refetched. */
    var isStale: Boolean = true
        private set

    @JvmStatic
    fun markAllStale()
    {
        Timber.d("Marking all feeds stale")
        isStale = true
    }

    @JvmStatic
    fun onSessionInitialize()
    {
        Timber.d("Feed: session initialized")
        isSessionActive = true
        isStale = true
    }

    @JvmStatic
    fun onSessionTerminate()
    {
        Timber.d("Feed: session terminated")
        isSessionActive = false
        isStale = true
    }
}
