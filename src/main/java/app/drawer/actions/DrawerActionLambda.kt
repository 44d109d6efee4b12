/*
 * Maps a numeric action code to one drawer step: launching a coroutine block in viewModelScope,
 * navigating with a follow-up callback, or setting or clearing the view model's sideEffect.
 * Several branches pass another DrawerActionLambda as a callback, so codes chain: when a step
 * finishes, invoke runs again with a new code.
 */
package app.drawer.actions

import androidx.lifecycle.viewModelScope
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import effects.DeferredSideEffect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drawer callback. [action] selects which view model action runs; most actions
 * simply notify the view model that the action has completed.
 */
class DrawerActionLambda(
    private val viewModel: NavigationDrawerViewModel,
    private val action: Int
) : () -> Unit {

    override fun invoke() {
        when (action) {
            // The block is only launched here, so invoke returns before the bus send takes place.
            1 -> viewModel.viewModelScope.launch(block = CreateFlexSpaceSuspend(viewModel))
            3 -> {
                // The dialog gets code 24 as its callback, and code 24 clears sideEffect.
                val dialog = SideEffect.ShowNetworkDetailsDialog(DrawerActionLambda(viewModel, 24))
                // Close the drawer first; the dialog is shown once it has closed.
                viewModel.sideEffect.update { SideEffect.CloseTheDrawer { DeferredSideEffect(dialog, viewModel, 21).invoke() } }
                val objectType = ObjectType.MEMBER_FUNNEL
            }
            5 -> {
                // Code 16 matches no branch. When it runs, it falls to else and calls
                // onActionCompleted. Codes 26 and 15 below do the same.
                viewModel.navigate(NavigateToNetworkSettings(DrawerActionLambda(viewModel, 16)))
                val objectType = ObjectType.MEMBER_FUNNEL
            }
            6 -> {
                viewModel.navigate(NavigateToPersonalSettings(DrawerActionLambda(viewModel, 26)))
                val objectType = ObjectType.MEMBER_FUNNEL
            }
            7 -> {
                viewModel.sideEffect.update { SideEffect.GoLiveNetwork(DrawerActionLambda(viewModel, 15)) }
                val objectType = ObjectType.MEMBER_FUNNEL
            }
            12 -> viewModel.viewModelScope.launch(block = CreateCollectionSuspend(viewModel))
            // Codes 22 and 24 both leave sideEffect null. Code 22 assigns the value directly,
            // while code 24 goes through update's compare-and-set loop.
            22 -> viewModel.sideEffect.value = null
            24 -> viewModel.sideEffect.update { null }
            else -> viewModel.onActionCompleted()
        }
    }
}
