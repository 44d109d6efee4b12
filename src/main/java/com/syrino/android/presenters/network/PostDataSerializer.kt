package com.syrino.android.presenters.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import java.lang.reflect.Type

/**
 * Reads a post that the server sends either whole or as its bare id (a number or numeric
 * string); a bare id gives a post with only that id. Posts are written whole.
 */
class PostDataSerializer : JsonSerializer<PostData>, JsonDeserializer<PostData>
{
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): PostData?
    {
        return when {
            json == null || json.isJsonNull -> null
            // An event (or event page) is read whole, with its occurrence and RSVP settings.
            json.isJsonObject -> context.deserialize(json, if (json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString in listOf("event", "event_page")) EventData::class.java else PostData::class.java)
            json.isJsonPrimitive -> json.asString.toLongOrNull()?.let { id -> PostData().apply { this.id = id } }
            else -> null
        }
    }

    override fun serialize(src: PostData?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE else context.serialize(src, src.javaClass)
}
