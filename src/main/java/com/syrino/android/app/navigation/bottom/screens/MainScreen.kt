package com.syrino.android.app.navigation.bottom.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.isDarkModeIfLightDarkDisabled
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.presenters.utils.LogSubsystem
import kotlin.math.absoluteValue

/**
 * Main screen composable that handles the pager and bottom navigation using Jetpack Compose.
 *
 * @param navigationDrawerState State for the navigation drawer
 * @param mainPager Pager state for the main tabbed content
 * @param mainPagerUserScrollEnabled Whether the user may scroll the main pager
 * @param bottomTabsPager Pager state for bottom tabs
 * @param bottomTabs List of bottom tabs for the bottom tabs pager
 * @param onPageChange Callback for when main pager page changes
 * @param onBottomTabSelected Callback for when a bottom tab is selected
 * @param isTabsEnabled Whether tabs feature is enabled
 * @param isLiveEnabled Whether live feature is enabled
 */
@Composable
fun MainScreen(
    navigationDrawerState: NavigationDrawerState,
    mainPager: PagerState,
    mainPagerUserScrollEnabled: Boolean,
    bottomTabsPager: PagerState,
    bottomTabs: List<BottomNavigationTab>,
    onPageChange: (Int) -> Unit,
    onBottomTabSelected: (BottomNavigationTab) -> Unit,
    isTabsEnabled: Boolean,
    welcomeChecklistComposite: WelcomeChecklistComposite,
    isLiveEnabled: Boolean,
    globalLiveGalleryComponent: GlobalLiveGalleryComponent,
    childFragmentManager: FragmentManager
) {
    LogSubsystem.MAIN_SCREEN_SCROLL.log("MainScreen: Received mainPagerUserScrollEnabled: $mainPagerUserScrollEnabled")
    // The returned flag takes the place of mainPagerUserScrollEnabled for the pager, and the
    // modifier has to sit on the same content so that its pointer tracking can change that flag.
    val (isPagerScrollEnabled, pointerInputModifier) = rememberConditionalPagerState(mainPagerUserScrollEnabled)

    // Passes true, so the theme is dark whenever the light/dark switch is disabled.
    MNTheme(isDarkModeIfLightDarkDisabled(true)) {
        MainContentComposable(
            modifier = pointerInputModifier,
            isTabsEnabled = isTabsEnabled,
            isLiveEnabled = isLiveEnabled,
            bottomTabsPager = bottomTabsPager,
            bottomTabs = bottomTabs,
            onBottomTabSelected = onBottomTabSelected,
            mainPager = mainPager,
            isUserScrollEnabled = isPagerScrollEnabled,
            navigationDrawerState = navigationDrawerState,
            onPageChange = onPageChange,
            childFragmentManager = childFragmentManager,
            welcomeChecklistComposite = welcomeChecklistComposite,
            globalLiveGalleryComponent = globalLiveGalleryComponent,
        )
    }
}

/**
 * Remembers whether the pager accepts user scrolling, paired with a modifier that watches
 * pointer input to switch scrolling back on once a drag goes past the touch slop.
 */
@Composable
private fun rememberConditionalPagerState(mainPagerUserScrollEnabled: Boolean): Pair<Boolean, Modifier> {
    // Keyed on nothing, so this holds the value only from the first composition; later changes
    // reach it through the effect below.
    val isUserScrollEnabled = remember { mutableStateOf(mainPagerUserScrollEnabled) }
    val touchSlop = LocalViewConfiguration.current.touchSlop

    // The pointer loop is started once and never restarted, so it reads this holder to see the
    // latest parameter value.
    val mainPagerUserScrollEnabledState = rememberUpdatedState(mainPagerUserScrollEnabled)

    // Monitor changes to mainPagerUserScrollEnabled and update pager scroll state
    LaunchedEffect(mainPagerUserScrollEnabledState.value) {
        isUserScrollEnabled.value = mainPagerUserScrollEnabledState.value
        LogSubsystem.MAIN_SCREEN_SCROLL.log("MainScreen: LaunchedEffect triggered by mainPagerUserScrollEnabled change to: ${mainPagerUserScrollEnabledState.value}")
        LogSubsystem.MAIN_SCREEN_SCROLL.log("MainScreen: isUserScrollEnabled set to: ${isUserScrollEnabled.value}")
    }

    val pointerInputModifier =
        Modifier.pointerInput(Unit) {
            // The X position of the press that started the current gesture; it is cleared on
            // release so that each new gesture disables scrolling again.
            var firstDownX: Float? = null
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()

                    // Read the current state value inside the loop to pick up recompositions
                    if (!mainPagerUserScrollEnabledState.value) {
                        // While the parameter is false the loop ignores every event and leaves the
                        // flag as the effect set it.
                        continue
                    }

                    if (event.type == PointerEventType.Press && firstDownX == null) {
                        firstDownX = event.changes.first().position.x
                        // Scrolling is turned off on the first press and stays off until a later
                        // event moves past the slop.
                        isUserScrollEnabled.value = false
                    } else {
                        val down = firstDownX ?: continue
                        // Only horizontal movement counts. For example, with a press at x = 100
                        // and a touch slop of 8, scrolling turns back on once an event lands below
                        // 92 or above 108.
                        val distance = (down - event.changes.first().position.x).absoluteValue
                        if (distance > touchSlop) {
                            isUserScrollEnabled.value = true
                        }
                        if (event.type == PointerEventType.Release) {
                            firstDownX = null
                        }
                    }
                }
            }
        }

    // Read during composition, so each change to the flag recomposes the caller with the new
    // value.
    return isUserScrollEnabled.value to pointerInputModifier
}
