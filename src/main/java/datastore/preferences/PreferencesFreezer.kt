/*
 * Applies a suspending transform to Preferences and freezes the result before returning it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datastore.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferencesFreezer(
    private val block: suspend Preferences.() -> Preferences
) : suspend (Preferences) -> Preferences {
    // Freezes the transformed preferences so they can no longer be modified.
    override suspend operator fun invoke(
        receiver: Preferences
    ): Preferences {
        val preferences = block(receiver)
        (preferences as MutablePreferences).freeze()
        return preferences
    }
}
