package com.syrino.android.data.json

import com.google.gson.Gson
import com.google.gson.JsonParseException
import timber.log.Timber

private val gson = Gson()

/**
 * Parses this JSON string into [type]. Returns null when the string is not valid JSON for that
 * type, so callers coming from web pages can drop bad payloads silently.
 */
fun <T> String.deserializeInto(type: Class<T>): T?
{
    return try {
        gson.fromJson(this, type)
    } catch (e: JsonParseException) {
        Timber.w(e, "Could not parse JSON into %s", type.simpleName)
        null
    }
}
