package com.syrino.android.data.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs a fetch at most once per key within [windowMillis]: a call within the window gets the
 * stored result instead of fetching again, and calls are serialized so two callers never fetch
 * the same key at once.
 */
class SimpleDebounceCache(private val windowMillis: Long = DEFAULT_WINDOW_MILLIS)
{
    private class Entry(val storedAt: Long, val value: Any?)

    private val mutex = Mutex()
    private val entries = HashMap<String?, Entry>()

    /**
     * [forceRefresh] skips the stored result. With no [fetch], only a stored result is returned
     * (null when there is none).
     */
    suspend fun execute(key: String?, forceRefresh: Boolean, fetch: (suspend () -> Any?)?): Any?
    {
        return mutex.withLock {
            val now = System.currentTimeMillis()
            val entry = synchronized(entries) { entries[key] }
            if (!forceRefresh && entry != null && now - entry.storedAt < windowMillis) {
                return@withLock entry.value
            }
            if (fetch == null) {
                return@withLock entry?.value
            }
            val value = fetch()
            synchronized(entries) { entries[key] = Entry(System.currentTimeMillis(), value) }
            value
        }
    }

    fun clear()
    {
        synchronized(entries) { entries.clear() }
    }

    companion object
    {
        const val DEFAULT_WINDOW_MILLIS = 1000L
    }
}
