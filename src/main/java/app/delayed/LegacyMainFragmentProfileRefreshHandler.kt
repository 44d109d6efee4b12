/*
 * Re-renders the LegacyMainFragment's profile tab each time handle runs, which must be inside a
 * coroutine.
 */
package app.delayed

import com.syrino.android.app.navigation.bottom.LegacyMainFragment

class LegacyMainFragmentProfileRefreshHandler(private val fragment: LegacyMainFragment) {
    suspend fun handle(data: Int) = fragment.profileTab.rerenderView()
}
