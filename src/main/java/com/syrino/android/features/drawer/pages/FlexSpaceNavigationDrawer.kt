package com.syrino.android.features.drawer.pages

import app.actions2.ActionRunner
import app.callbacks2.BatchedListAction
import app.drawer.actions.DrawerActionLambda
import app.ui.lambdas.SwitchLambda
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.collections.ActivityIndicatorState
import com.syrino.android.features.drawer.components.dividerItem
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureItemState
import com.syrino.android.features.drawer.components.links.LocalLinkClick
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.components.quickcreate.quickCreateItems
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/**
 * The home navigation: for a host or moderator (who manage collections, as FlexSpaceCollectionFragment's
 * edit button) the quick create rows (DrawerActionLambda 1: a space, 12: a collection), then each space collection of the network with its spaces, then the network's
 * own features, then its custom links (BatchedListAction 4; a tap goes through SwitchLambda 19);
 * tapping a space (ActionRunner 6) or a feature opens it. The drawer runs the view model's side
 * effects that are its own (closing itself, opening a custom link) and hands each one's callback
 * back when done.
 */
@Composable
fun FlexSpaceNavigationDrawer(modifier: Modifier, state: NavigationDrawerState) {
    val viewModel = state.viewModel
    val drawerState by viewModel.state.collectAsState()
    val sideEffect by viewModel.sideEffect.collectAsState()

    LaunchedEffect(sideEffect) {
        when (val effect = sideEffect) {
            is SideEffect.CloseTheDrawer -> {
                state.closeDrawer()
                effect.onClosed()
            }
            is SideEffect.ShowCustomLink -> state.showCustomLink(effect)
            // Going live and the network details dialog are shown by the main screen.
            else -> Unit
        }
    }

    CompositionLocalProvider(LocalLinkClick provides { SwitchLambda(viewModel, it, 19).invoke() }) { LazyColumn(modifier) {
        if (User.current().isHostOrModerator) quickCreateItems { DrawerActionLambda(viewModel, if (it == QuickCreateItemType.FlexSpace) 1 else 12).invoke() }
        drawerState.collections.forEach { row ->
            item(key = "collection-${row.collection.id}") { Row(verticalAlignment = Alignment.CenterVertically) {
                DrawerText(
                    row.collection.name.toMNString(),
                    Modifier.weight(1f).padding(MNTheme.spaces.spacing100),
                )
                // A host's "+" makes a space in this collection (SwitchLambda 18, the web app's new-space page).
                if (User.current().isHostOrModerator) DrawerText("+".toMNString(), Modifier.clickable { SwitchLambda(viewModel, row.collection, 0L).invoke() }.padding(MNTheme.spaces.spacing100))
            } }
            items(row.spaces, key = { "space-${it.id}" }) { space -> Row(verticalAlignment = Alignment.CenterVertically) {
                DrawerText(
                    space.name.toMNString(),
                    Modifier
                        .weight(1f)
                        .clickable { ActionRunner(viewModel, FlexSpace.get(space.id), 6, space).invoke() }
                        .semantics(properties = app.ui.lambdas3.SwitchLambda(space, 0) as SemanticsPropertyReceiver.() -> Unit)
                        .padding(MNTheme.spaces.spacing100),
                    style = MNTheme.typography.body,
                    color = if (space.id == drawerState.selectedSpaceId) MNTheme.colors.theme.linkColor else MNTheme.colors.text,
                )
                // The space's unread messages, as NumberActivityIndicator counts them.
                (space.activityIndicatorState as? ActivityIndicatorState.Count)?.let { NumberActivityIndicator(it.count.toString().toMNString(), Modifier.padding(end = MNTheme.spaces.spacing100)) }
            } }
            dividerItem()
        }
        BatchedListAction(globalFeatures(viewModel, drawerState.selectedFeature), 3).invoke(this)
        BatchedListAction((viewModel.network as? NetworkImpl)?.data?.customLinks.orEmpty(), 4).invoke(this)
    } }
}

/** The network's own features under the collections; a tap opens one (SwitchLambda 20, 22-24). */
private fun globalFeatures(viewModel: NavigationDrawerViewModel, selected: OwnableSpaceFeature?): List<GlobalFeatureItemState> =
    viewModel.network.features.mapNotNull { feature ->
        val selector = when (feature) { is Discovery -> 20; is Event -> 22; is Feed -> 23; is MemberList -> 24; else -> return@mapNotNull null }
        val kind = feature.toOwnableSpaceFeature()!!
        GlobalFeatureItemState(kind, viewModel.network.getFeatureName(kind).toMNString(), kind == selected) { SwitchLambda(viewModel, feature, selector).invoke() }
    }
