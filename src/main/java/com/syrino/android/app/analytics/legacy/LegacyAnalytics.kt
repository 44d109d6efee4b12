/*
 * Sends analytics through three channels. Event logs are built as EventLogBody and passed to
 * NetworkPresenter.sendEventLog. Google Analytics hits go to the application's two trackers, and
 * Facebook app events go through a lazily created logger. Each event-log sender calls
 * buildVisitorId at send time, so the visitor id reflects the network state at that moment. Only
 * the ad click and impression senders report back, by running the caller's MNAction inside the
 * first callback given to sendEventLog.
 */
package com.syrino.android.app.analytics.legacy

import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

object LegacyAnalytics {

    /**
     * The logger is created once, on first use. If the Facebook class cannot be loaded, it stays
     * null and sendFbEvent does nothing.
     */
    private val facebookLogger: AppEventsLogger? by lazy {
        try {
            return@lazy AppEventsLogger.newLogger(MBApplication.mbApplicationInstance)
        }
        catch (e: NoClassDefFoundError) {
            return@lazy null
        }
    }

    /**
     * Appends a hyphen and the intermediate network's id to Config.uuid when an intermediate or
     * current network exists, otherwise returns the bare uuid. For example, uuid abc and id 42
     * give abc-42. A NullPointerException while building it is logged and yields a null visitor
     * id, and the event is still sent.
     */
    fun buildVisitorId(): String? {
        return try {
            "${Config.uuid}${
                if (!Network.hasIntermediate() && !Network.hasCurrent())
                    ""
                else
                    "-${Network.intermediate(true).id}"
            }"
        }
        catch (e: NullPointerException) {
            Timber.d("NULL Field Encountered when making Visitor ID: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun sendAdClickEvent(
        id: String,
        onNext: MNAction
    ) {
        val visitorId = buildVisitorId()
        val owningSpaceId = Network.current().id
        // id is passed by position as objectId. visitorId and owningSpaceId are named, so
        // targetType, targetId and channel stay null.
        val eventBuilder = EventLogBody(
            "clicked feed advertisement",
            "click",
            "feed_advertisement",
            id,
            visitorId = visitorId,
            owningSpaceId = owningSpaceId
        )

        // onNext runs only through the first callback; the second callback is empty.
        NetworkPresenter.sendEventLog(null, eventBuilder, { onNext.run() }, { })
    }

    @JvmStatic
    fun sendAdImpressionsEvent(impressionsList: ArrayList<String>, onNext: MNAction) {
        val cardType = EventLogBody.CardType.ADVERTISEMENT
        val visitorId = buildVisitorId()
        // The ADVERTISEMENT card type puts these string ids into advertisementIds. The name,
        // action and object type are fixed.
        val eventBuilder = EventLogBody("impression", "create", "impression", cardType, impressionsList, visitorId)

        return NetworkPresenter.sendEventLog(null, eventBuilder, { onNext.run() }, { })
    }

    @JvmStatic
    fun sendCardImpressionsEvent(impressionsList: ArrayList<Long>, onNext: MNAction) {
        val cardType = EventLogBody.CardType.POST
        val visitorId = buildVisitorId()
        // The POST card type puts these Long ids into postIds, matching the cast in the batch
        // constructor.
        val eventBuilder = EventLogBody("impression", "create", "impression", cardType, impressionsList, visitorId)

        return NetworkPresenter.sendEventLog(null, eventBuilder, { onNext.run() }, { })
    }

    @JvmStatic
    @JvmOverloads
    fun sendEvent(
        eventName: String,
        action: String,
        objectType: String,
        objectId: String? = null,
        owningSpaceId: Long? = null,
        contextSpaceId: Long? = null) {
        val visitorId = buildVisitorId()
        val eventBuilder = EventLogBody(
            eventName,
            action,
            objectType,
            objectId,
            visitorId = visitorId,
            owningSpaceId = owningSpaceId,
            contextSpaceId = contextSpaceId
        )

        // Both callbacks are empty, so callers get no signal of how the send turned out.
        return NetworkPresenter.sendEventLog(null, eventBuilder, { }, { })
    }

    @JvmStatic
    fun sendGAEvent(category: String, action: String, label: String?) {
        val eventBuilder = HitBuilders.EventBuilder()
        eventBuilder.setCategory(category)
        eventBuilder.setAction(action)
        label?.let {
            eventBuilder.setLabel(label)
        }

        // Every hit carries the fixed value 1, and the label is set only when one was given.
        eventBuilder.setValue(1L)
        val hit = eventBuilder.build()

        // The same built hit goes to both trackers, and each one is skipped when it is null.
        MBApplication.tracker?.send(hit)
        MBApplication.customTracker?.send(hit)
    }

    @JvmStatic
    fun sendGAScreen(screen: String) {
        val eventBuilder = HitBuilders.ScreenViewBuilder()
        // The screen name is set under the raw "&cd" parameter key.
        eventBuilder.set("&cd", screen)
        val hit = eventBuilder.build()

        MBApplication.tracker?.send(hit)
        MBApplication.customTracker?.send(hit)
    }

    fun sendFbEvent(event: String) {
        facebookLogger?.logEvent(event)
    }

    fun sendSharedEvent(
        eventName: String,
        action: String,
        targetType: String,
        targetId: String,
        channel: String,
        owningSpaceId: Long,
        contextSpaceId: Long? = null) {
        val visitorId = buildVisitorId()
        // objectType is fixed to share and objectId stays null. What was shared is described by
        // targetType and targetId, and how it was shared by channel.
        val eventBuilder = EventLogBody(
            eventName,
            action,
            "share",
            targetType = targetType,
            targetId = targetId,
            channel = channel,
            visitorId = visitorId,
            owningSpaceId = owningSpaceId,
            contextSpaceId = contextSpaceId
        )

        return NetworkPresenter.sendEventLog(null, eventBuilder, { }, { })
    }
}
