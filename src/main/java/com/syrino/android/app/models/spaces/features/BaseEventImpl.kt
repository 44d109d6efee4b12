/*
 * Keeps a space's two calendar markers, new events and a running event, and announces changes by a
 * local broadcast carrying the space id. markNewEvents always broadcasts, clearNewEvents only when
 * asked, and checkForLiveEvents only when its result flips the live flag.
 */
package com.syrino.android.app.models.spaces.features

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventInstanceThinData
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.legacy.BroadcastUtil
import timber.log.Timber
import java.time.Instant
import java.time.format.DateTimeParseException

/** The calendar of space [parentId]. */
abstract class BaseEventImpl(override val parentId: Long) : Event
{
    override var hasNewEvents: Boolean = false
        protected set

    override var hasLiveEvent: Boolean = false
        protected set

    override fun markNewEvents()
    {
        hasNewEvents = true
        notifyChanged()
    }

    override fun clearNewEvents(notify: Boolean)
    {
        hasNewEvents = false
        if (notify) notifyChanged()
    }

    override fun checkForLiveEvents()
    {
        // Reads one page of at most LIVE_CHECK_PAGE_SIZE upcoming occurrences; on failure only a
        // warning is logged and hasLiveEvent keeps its last value.
        NetworkPresenter.getSpaceEventInstances(null, parentId, "upcoming", null, LIVE_CHECK_PAGE_SIZE, MNConsumer { page ->
            val now = Instant.now()
            val live = page.items.any { isRunning(it, now) }
            // Broadcasting only on a change keeps repeated checks with the same result from waking
            // listeners.
            if (live != hasLiveEvent) {
                hasLiveEvent = live
                notifyChanged()
            }
        }, MNConsumer { error -> Timber.w("Live event check of space %d failed: %s", parentId, error.message) })
    }

    private fun notifyChanged()
    {
        BroadcastUtil.sendLocalBroadcast(EVENT_UPDATE, Bundle().withSpaceId(parentId))
    }

    // Comparing javaClass keeps a network's and a flex space's calendar with the same parentId
    // unequal; hashCode on parentId alone still agrees with this.
    override fun equals(other: Any?): Boolean = other is BaseEventImpl && other.javaClass == javaClass && other.parentId == parentId
    override fun hashCode(): Int = parentId.hashCode()

    companion object
    {
        /** Local broadcast sent when a space's event markers change; extras hold the space id. */
        const val EVENT_UPDATE = "event:data:event_update"
        private const val LIVE_CHECK_PAGE_SIZE = 5

        /** An occurrence runs when [now] lies between its start and its end. */
        @JvmStatic
        fun isRunning(instance: EventInstanceThinData, now: Instant): Boolean = try {
            // Start is inclusive, end exclusive: for an event from 10:00 to 11:00, 10:00 counts as
            // running and 11:00 does not.
            !now.isBefore(Instant.parse(instance.startsAt)) && now.isBefore(Instant.parse(instance.endsAt))
        } catch (e: DateTimeParseException) {
            // An unparsable start or end counts as not running instead of failing the whole check.
            false
        }
    }
}
