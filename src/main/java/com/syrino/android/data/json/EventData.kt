package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * An event post: where and when it happens (its current instance, for a recurring series), how
 * to join it and whether members may RSVP.
 */
class EventData : PostData()
{
    @SerializedName("event_type") var eventType: String = ""
    @SerializedName("time_zone") var timeZone: String = ""
    @SerializedName("street") var street: String = ""
    @SerializedName("city_and_zip") var cityAndZip: String = ""
    @SerializedName("calendar_link") var calendarLink: String = ""
    @SerializedName("text_chat_link") var textChatLink: String = ""
    @SerializedName("external_event_link_type") var externalEventLinkType: String = ""
    @SerializedName("has_external_event_link") var hasExternalEventLink: Boolean = false
    @SerializedName("rsvp_enabled") var rsvpEnabled: Boolean = true
    @SerializedName("is_recurring") var isRecurring: Boolean = false
    @SerializedName("lock_rsvps_per_instance") var lockRsvpsPerInstance: Boolean = false
    @SerializedName("restricted_event") var restrictedEvent: Boolean = false
    @SerializedName("recurrence_rule_texts") var recurrenceRuleTexts: ArrayList<RecurrenceRuleText> = ArrayList()
    @SerializedName("event_instance") var eventInstance: EventInstanceThinData = EventInstanceThinData()
    @SerializedName("upcoming_event_instances") var upcomingEventInstances: ArrayList<EventInstanceThinData> = ArrayList()
    @SerializedName("enabled_features") var enabledFeatures: EnabledFeatures = EnabledFeatures()

    /**
     * The wording of the series' recurrence ("Every Monday") as it reads for viewers whose UTC
     * offset, in whole hours, lies between [min] and [max] (both inclusive): a weekly event may
     * fall on another weekday for viewers far east or west.
     */
    class RecurrenceRuleText : Serializable
    {
        @SerializedName("min") var min: Int = 0
        @SerializedName("max") var max: Int = 0
        @SerializedName("text") var text: String = ""
    }

    class EnabledFeatures : Serializable
    {
        @SerializedName("show_events_live_indicator") var showEventsLiveIndicator: Boolean = false
    }

    companion object
    {
        /**
         * An event known only by one of its instances (as instance lists return them): the
         * event's id and title, with that instance as the current one.
         */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData = EventData().also {
            it.setId(instance.eventId)
            it.title = instance.title
            it.type = "event"
            it.eventInstance = instance
        }
    }
}
