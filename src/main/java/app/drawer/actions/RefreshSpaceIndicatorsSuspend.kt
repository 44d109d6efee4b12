package app.drawer.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the flex space collections and all indicators, keyed by space id,
 * and hands them to the drawer view model; the collections' spaces not loaded yet are fetched.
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
        // A row shows only a loaded space: each one the session hasn't loaded yet is fetched (once),
        // then the rows are rebuilt.
        flexSpaceCollections.flatMap { it.spaceIds }.filterNot { FlexSpace.get(it).isValid }
            .forEach { FlexSpace.refresh(null, it, MNConsumer<FlexSpace> { viewModel.updateIndicators(viewModel.indicatorManager.allIndicators) }, null) }
    }
}
