package app.drawer.actions

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.indicators.api.Indicators

/**
 * Combines collections, indicators and a flag into the drawer state, with the
 * indicators keyed by space id.
 */
class UpdateStateLambda(
    private val viewModel: NavigationDrawerViewModel
) : suspend (List<FlexSpaceCollection>, List<Indicators>, Boolean) -> Any? {

    /**
     * Indicators with the same spaceId collapse to the last one in the list. An empty list gives
     * an empty map.
     */
    override suspend fun invoke(
        collections: List<FlexSpaceCollection>,
        indicators: List<Indicators>,
        state: Boolean
    ): Any? {
        // Returns whatever updateState returns, unchanged.
        return viewModel.updateState(collections, indicators.associateBy { it.spaceId }, state)
    }
}
