package com.syrino.android.presenters.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.features.content.shared.data.DraftQuickPost
import timber.log.Timber

/** JSON (Gson) for what the app keeps in preferences and reads from realtime messages. */
object JsonConverter {

    private val gson = Gson()

    /** Reads [json] as a [type]; null for null, blank or malformed input. */
    @JvmStatic
    fun <T> deserializeInto(json: String?, type: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, type)
        } catch (e: JsonParseException) {
            Timber.w(e, "Could not read %s from JSON", type.simpleName)
            null
        }
    }

    @JvmStatic
    fun serialize(value: Any?): String = gson.toJson(value)

    /** The screen to reopen at the next launch, as it is kept in preferences (read back with [deserializeInto]). */
    @JvmStatic
    fun serializeStickyNavigationDestination(destination: StickyNavigationDestination): String = serialize(destination)

    /** A quick post draft as it is kept in preferences until it is sent (read back with [deserializeInto]). */
    @JvmStatic
    fun serializeDraftQuickPost(draft: DraftQuickPost): String = serialize(draft)

    /** A map of ids to strings (such as network id -> user token) as a JSON object. */
    @JvmStatic
    fun serializeStringMap(map: Map<*, String?>): String =
        gson.toJson(map.entries.associate { (key, value) -> key.toString() to value })

    /**
     * Reads a map written by [serializeStringMap], keeping only entries whose key is a number and
     * whose value is not blank (older app versions could store broken entries).
     */
    @JvmStatic
    fun deserializeAndSanitizeStringMap(json: String?): Map<Long, String> {
        if (json.isNullOrBlank()) return emptyMap()
        val raw: Map<String, String?> = try {
            gson.fromJson(json, object : TypeToken<Map<String, String?>>() {}.type) ?: emptyMap()
        } catch (e: JsonParseException) {
            Timber.w(e, "Stored string map is not valid JSON, dropping it")
            return emptyMap()
        }
        val result = LinkedHashMap<Long, String>()
        for ((key, value) in raw) {
            val id = key.toLongOrNull()
            if (id == null || value.isNullOrBlank()) {
                Timber.w("Dropping malformed stored entry for key '%s'", key)
                continue
            }
            result[id] = value
        }
        return result
    }
}
