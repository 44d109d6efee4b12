/*
 * A coroutine block for launch. DrawerActionLambda runs it in viewModelScope for action 12, so the
 * bus send happens after that callback has already returned.
 */
package app.drawer.actions

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends a navigation command that opens collection creation.
 */
class CreateCollectionSuspend(
    private val viewModel: NavigationDrawerViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A new command object is built on each run, so running this block twice sends two
        // separate commands.
        viewModel.bus.send(NavigateToCreateCollection())
        val objectType = ObjectType.MEMBER_FUNNEL
    }
}
