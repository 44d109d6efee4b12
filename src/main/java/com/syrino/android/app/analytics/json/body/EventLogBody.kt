/*
 * Builds the body of one analytics event log: a visitor id plus a nested Event whose Properties
 * hold an action, space ids, an object descriptor and optional impression id lists.
 * @SerializedName binds each field to its JSON key. Each constructor fills the whole Event,
 * Properties and PropertiesObject tree at once. One constructor describes a single object. The
 * other records a batch of impressions, and CardType decides which list field it fills. Neither
 * constructor sets the session fields or PropertiesObject's post, comment and network ids.
 */
package com.syrino.android.app.analytics.json.body

import com.google.gson.annotations.SerializedName

class EventLogBody {

    /**
     * The batch constructor compares against these enum constants themselves, so value is not read
     * there.
     */
    enum class CardType(val value: Int) {
        POST(0),
        ADVERTISEMENT(1)
    }

    @SerializedName("event")
    var event: Event? = null

    @SerializedName("visitor_id")
    var visitorId: String? = null

    @JvmOverloads
    constructor(eventName: String,
                action: String? = null,
                objectType: String,
                objectId: String? = null,
                targetType: String? = null,
                targetId: String? = null,
                channel: String? = null,
                visitorId: String? = null,
                owningSpaceId: Long? = null,
                contextSpaceId: Long? = null) {
        val event = Event().apply {
            name = eventName
            properties = Properties().apply {
                this.action = action
                // Target type, target id and channel sit on the object and not on Properties, so
                // they serialize inside the object key next to id and type.
                propertiesObject = PropertiesObject().apply {
                    id = objectId
                    type = objectType
                    this.targetType = targetType
                    this.targetId = targetId
                    this.channel = channel
                }
                this.owningSpaceId = owningSpaceId
                this.contextSpaceId = contextSpaceId
            }
        }
        this.event = event
        this.visitorId = visitorId
    }

    /**
     * Impression batches give the object only a type. The list goes to exactly one of postIds or
     * advertisementIds, chosen by cardType, and the other stays null.
     */
    constructor(eventName: String?,
                action: String?,
                objectType: String,
                cardType: CardType,
                impressionsList: ArrayList<*>,
                visitorId: String?) {
        val event = Event().apply {
            name = eventName
            properties = Properties().apply {
                this.action = action
                propertiesObject = PropertiesObject().apply {
                    type = objectType
                }
                if (cardType == CardType.POST) {
                    // Generic types are erased at runtime, so this cast does not check the
                    // elements. For POST the caller must pass Long ids, as
                    // sendCardImpressionsEvent does with its ArrayList<Long>.
                    postIds = impressionsList as ArrayList<Long>
                } else if (cardType == CardType.ADVERTISEMENT) {
                    advertisementIds = impressionsList as ArrayList<String>
                }
            }
        }
        this.event = event
        this.visitorId = visitorId
    }

    /**
     * These are inner classes, so each instance holds a reference to the EventLogBody that created
     * it.
     */
    inner class Event {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("properties")
        var properties: Properties? = null
    }

    inner class Properties {
        @SerializedName("action")
        var action: String? = null

        @SerializedName("session_start")
        var sessionStart: String? = null

        @SerializedName("session_length")
        var sessionLength: Long? = null

        @SerializedName("session_end")
        var sessionEnd: String? = null

        @SerializedName("object")
        var propertiesObject: PropertiesObject? = null

        /**
         * The property is named owningSpaceId, but it serializes under space_id.
         */
        @SerializedName("space_id")
        var owningSpaceId: Long? = null

        @SerializedName("context_space_id")
        var contextSpaceId: Long? = null

        @SerializedName("post_ids")
        var postIds: ArrayList<Long>? = null

        @SerializedName("advertisement_ids")
        var advertisementIds: ArrayList<String>? = null
    }

    inner class PropertiesObject {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("type")
        var type: String? = null

        @SerializedName("target_id")
        var targetId: String? = null

        @SerializedName("target_type")
        var targetType: String? = null

        @SerializedName("channel")
        var channel: String? = null

        @SerializedName("post_id")
        var postId: Long? = null

        @SerializedName("comment_id")
        var commentId: Long? = null

        @SerializedName("network_id")
        var networkId: Long? = null
    }

}
