package app.drawer.actions

import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the flex space collections and all indicators, keyed by space id,
 * and hands them to the drawer view model.
 */
class LoadSpaceIndicatorsSuspend(
    private val viewModel: NavigationDrawerViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * [scope] is unused. The read happens inside the coroutine, so it sees the managers as they
     * are when it runs, not when it was created.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val flexSpaceCollections: List<FlexSpaceCollection> = viewModel.flexSpaceManager.flexSpaceCollections
        viewModel.updateSpaceIndicators(
            flexSpaceCollections,
            viewModel.indicatorManager.allIndicators.associateBy { it.spaceId }
        )
    }
}
