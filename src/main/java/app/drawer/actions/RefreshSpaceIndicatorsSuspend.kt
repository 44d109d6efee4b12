package app.drawer.actions

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the flex space collections and all indicators, keyed by space id,
 * and hands them to the drawer view model.
 */
class RefreshSpaceIndicatorsSuspend(
    private val viewModel: NavigationDrawerViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * [scope] is unused. The data is read when the coroutine runs, so a refresh reflects the
     * current collections and indicators.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flexSpaceCollections: List<FlexSpaceCollection> = viewModel.flexSpaceManager.flexSpaceCollections
        viewModel.updateSpaceIndicators(
            flexSpaceCollections,
            viewModel.indicatorManager.allIndicators.associateBy { it.spaceId }
        )
    }
}
