package com.syrino.android.presenters.network

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData

/**
 * Reads every post the server answers with as what its type says: an event (or event page) as
 * [EventData], with its occurrence and RSVP settings; other posts as [PostData].
 */
class PostTypeAdapterFactory : TypeAdapterFactory
{
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>?
    {
        if (type.rawType != PostData::class.java) return null
        val post = gson.getDelegateAdapter(this, type)
        val event = gson.getAdapter(EventData::class.java)
        val tree = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<T>()
        {
            override fun write(out: JsonWriter, value: T) = if (value is EventData) event.write(out, value) else post.write(out, value)

            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T?
            {
                val json = tree.read(reader)
                val kind = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("type")?.takeIf { it.isJsonPrimitive }?.asString
                return if (kind in listOf("event", "event_page")) event.fromJsonTree(json) as T else post.fromJsonTree(json)
            }
        }
    }
}
