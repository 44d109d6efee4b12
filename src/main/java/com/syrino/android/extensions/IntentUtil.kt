package com.syrino.android.extensions

import android.content.Intent
import android.os.Bundle

/** Intent helpers: debug descriptions and the app's own extras. */
object IntentUtil {

    /** Extra naming where the app opened this intent from (a notification, a link...). */
    const val EXTRA_MN_SOURCE = "mn_source"

    @JvmStatic
    fun toDebugString(intent: Intent?): String {
        if (intent == null) return "null"
        return "Intent(action=${intent.action}, data=${intent.data}, flags=0x${Integer.toHexString(intent.flags)}, " +
            "extras=${intent.extras.toDebugString()})"
    }

    /** Drops the source extra so a handled intent is not handled again (e.g. on recreate). */
    @JvmStatic
    fun removeMNSourceExtra(intent: Intent?) {
        intent?.removeExtra(EXTRA_MN_SOURCE)
    }
}

/** The bundle's entries as `{key=value, ...}`, for logs. */
fun Bundle?.toDebugString(): String {
    if (this == null) return "null"
    @Suppress("DEPRECATION")
    return keySet().joinToString(prefix = "{", postfix = "}") { key -> "$key=${get(key)}" }
}

/** Puts the id of the space a screen is opened for, under the key screens read it back with. */
fun Bundle.withSpaceId(spaceId: Long): Bundle = apply { putLong("space_id", spaceId) }
