package com.syrino.android.app.navigation.bottom.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import app.ui.tabs.BottomTabsRow
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.components.BottomTabsPager
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.drawer.pages.FlexSpaceNavigationDrawer
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite

/**
 * The main screen's body: the main pager (home navigation, then the main content) and, in the
 * main content, the live gallery or welcome checklist over the bottom tabs pager and the bottom
 * bar. [onPageChange] gets each page the bottom tabs pager settles on.
 */
@Composable
internal fun MainContentComposable(
    modifier: Modifier,
    isTabsEnabled: Boolean,
    isLiveEnabled: Boolean,
    bottomTabsPager: PagerState,
    bottomTabs: List<BottomNavigationTab>,
    onBottomTabSelected: (BottomNavigationTab) -> Unit,
    mainPager: PagerState,
    isUserScrollEnabled: Boolean,
    navigationDrawerState: NavigationDrawerState,
    onPageChange: (Int) -> Unit,
    childFragmentManager: FragmentManager,
    welcomeChecklistComposite: WelcomeChecklistComposite,
    globalLiveGalleryComponent: GlobalLiveGalleryComponent,
) {
    LaunchedEffect(bottomTabsPager) {
        snapshotFlow { bottomTabsPager.settledPage }.collect { page -> onPageChange(page) }
    }

    HorizontalPager(
        state = mainPager,
        modifier = modifier.fillMaxSize(),
        userScrollEnabled = isUserScrollEnabled,
        // With the home page on, the main content stays composed beside it, so its tabs' screens (which
        // take the home page's navigation) keep their views.
        beyondViewportPageCount = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) 1 else 0,
    ) { page ->
        if (page == MainFragmentModel.MainTabs.HOME_NAV.ordinal) {
            FlexSpaceNavigationDrawer(Modifier.fillMaxSize(), navigationDrawerState)
        } else {
            Column(Modifier.fillMaxSize()) {
                if (isLiveEnabled) {
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = { context -> globalLiveGalleryComponent.createView(context) }
                    )
                } else {
                    // The checklist takes itself out (removeComponent) once it is done.
                    AndroidView(
                        modifier = Modifier.fillMaxWidth(),
                        factory = { context -> welcomeChecklistComposite.createView(context) }
                    )
                }
                // Tabs change only through the bottom bar; every tab's page stays composed so
                // its screen stack keeps its views.
                HorizontalPager(
                    state = bottomTabsPager,
                    modifier = Modifier.weight(1f),
                    userScrollEnabled = false,
                    beyondViewportPageCount = bottomTabs.size,
                    key = { index -> bottomTabs[index].tabId },
                ) { index ->
                    BottomTabsPager(bottomTabs[index], childFragmentManager)
                }
                if (isTabsEnabled) {
                    BottomTabsRow(
                        tabs = bottomTabs,
                        selectedTabIndex = bottomTabsPager.currentPage,
                        onTabSelected = onBottomTabSelected,
                    )
                }
            }
        }
    }
}
