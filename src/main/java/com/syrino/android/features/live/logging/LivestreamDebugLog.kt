package com.syrino.android.features.live.logging

import com.syrino.android.features.live.logging.body.LivestreamDebugBody
import timber.log.Timber

/**
 * The steps of each live space's broadcast, newest last, kept for bug reports; each space keeps
 * at most [MAX_ENTRIES].
 */
class LivestreamDebugLog private constructor(val liveSpaceId: Long)
{
    private val entries = ArrayDeque<Pair<Long, LivestreamDebugBody>>()

    val steps: List<Pair<Long, LivestreamDebugBody>>
        get() = synchronized(entries) { entries.toList() }

    private fun add(body: LivestreamDebugBody)
    {
        synchronized(entries) {
            entries.addLast(System.currentTimeMillis() to body)
            while (entries.size > MAX_ENTRIES) entries.removeFirst()
        }
    }

    companion object
    {
        const val MAX_ENTRIES: Int = 200

        private val logs = mutableMapOf<Long, LivestreamDebugLog>()

        @JvmStatic
        fun forSpace(liveSpaceId: Long): LivestreamDebugLog =
            synchronized(logs) { logs.getOrPut(liveSpaceId) { LivestreamDebugLog(liveSpaceId) } }

        /** Writes [body] as the next step of the live space [liveSpaceId]. */
        @JvmStatic
        fun toLivestreamDebug(liveSpaceId: Long, body: LivestreamDebugBody)
        {
            Timber.d("Livestream $liveSpaceId: ${body.event}")
            forSpace(liveSpaceId).add(body)
        }

        /** Drops the steps of every space, e.g. when the session ends. */
        @JvmStatic
        fun clear()
        {
            synchronized(logs) { logs.clear() }
        }
    }
}
