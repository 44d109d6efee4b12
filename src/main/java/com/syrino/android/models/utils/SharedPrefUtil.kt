/*
 * Reads and writes one private preferences file through the application context from TechDebt;
 * every write uses apply(), which changes the in-memory values at once and saves to disk in the
 * background.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.TechDebt

/** The app's default shared preferences, read and written by key. */
object SharedPrefUtil {

    const val PREFERENCES_NAME = "mn_shared_preferences"

    /**
     * Looked up on each use; Android returns the same cached instance for a given name within the
     * process.
     */
    private val preferences: SharedPreferences
        get() = TechDebt.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = preferences.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String? = null): String? = preferences.getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    @JvmStatic
    fun removeValue(key: String) = preferences.edit().remove(key).apply()

    @JvmStatic
    fun contains(key: String): Boolean = preferences.contains(key)
}
