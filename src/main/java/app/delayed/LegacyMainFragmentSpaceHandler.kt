/*
 * Reloads the LegacyMainFragment's content each time a Space is handled; handle is suspend, so it
 * needs a coroutine.
 */
package app.delayed

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.LegacyMainFragment

class LegacyMainFragmentSpaceHandler(private val fragment: LegacyMainFragment) {
    suspend fun handle(data: Space) = fragment.refreshContent()
}
