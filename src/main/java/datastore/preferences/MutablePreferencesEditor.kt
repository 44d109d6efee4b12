/*
 * Acts as a suspending transform that converts the incoming Preferences with toMutablePreferences,
 * runs the edit block on the result, and returns it.
 */
package datastore.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class MutablePreferencesEditor(
    private val block: suspend MutablePreferences.() -> Unit
) : suspend (Preferences) -> MutablePreferences {
    override suspend operator fun invoke(
        preferences: Preferences
    ) = preferences
        .toMutablePreferences()
        .apply { block() }
}
