/*
 * Holds the Compose state for a main screen with two pagers: a fixed two-page outer pager (home
 * navigation and main content) and a bottom-tabs pager whose pages are the currently visible tabs.
 * Tab switches scroll bottomTabsPagerState, and onPageChange turns a pager move into deselect,
 * select or reselect notifications on the tab objects. It also handles tabs that refuse selection,
 * dismisses any full-screen dialog and moves the outer pager back to main content.
 * showFragmentInTabs routes a fragment to a tab by its navigation annotation. The welcome
 * checklist and live gallery flags are kept mutually exclusive.
 */
package com.syrino.android.app.navigation.bottom.viewmodels

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager

import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.ChatTab
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.NotificationsTab
import com.syrino.android.app.navigation.bottom.ProfileTab
import com.syrino.android.app.navigation.bottom.SearchTab
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.presenters.utils.LogSubsystem
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import timber.log.Timber

@StabilityInferred(parameters = 0)
class MainFragmentModel : BaseComposeFragmentModel<MainFragmentModel>() {
    /**
     * Page indices of this pager line up with MainTabs ordinals, with HOME_NAV as 0 and
     * MAIN_CONTENT as 1, and onPageChange relies on this.
     */
    val pagerState = PagerState(pageCount = { PAGER_PAGE_COUNT })
    /**
     * Only records the requested page. Nothing in this class scrolls pagerState from this value.
     */
    var pendingMainTabScroll by mutableStateOf<MainTabs?>(null)

    var showBottomTabs by mutableStateOf(true)

    var showWelcomeChecklist by mutableStateOf(false)
        private set
    var showLiveGallery by mutableStateOf(false)
        private set

    /**
     * Turning one overlay on forces the other off, but turning it off leaves the other alone. For
     * example, with the gallery showing, toggleWelcomeChecklist(true) hides the gallery, while
     * toggleWelcomeChecklist(false) only hides the checklist.
     */
    fun toggleWelcomeChecklist(value: Boolean) {
        showWelcomeChecklist = value

        if(value) {
            showLiveGallery = false
        }
    }

    fun toggleLiveGallery(value: Boolean) {
        showLiveGallery = value

        if(value) {
            showWelcomeChecklist = false
        }
    }

    /**
     * Ordinals are used directly as page indices of pagerState, so the order of the entries
     * matters.
     */
    enum class MainTabs {
        HOME_NAV, MAIN_CONTENT;
    }

    val mainTab = MainTab()
    val chatTab = ChatTab()
    val searchTab = SearchTab()
    val notificationsTab = NotificationsTab()
    val profileTab = ProfileTab()

    /**
     * This fixed order sets the order of pages in the bottom-tabs pager.
     */
    private val allBottomTabs = listOf(mainTab, chatTab, searchTab, notificationsTab, profileTab)

    /**
     * Recomputed on every access, so a tab's page index shifts when an earlier tab is hidden. For
     * example, with chatTab hidden, searchTab sits at index 1 instead of 2, and indexOf on a
     * hidden tab gives -1.
     */
    val bottomTabs: List<BottomNavigationTab> get() = allBottomTabs.filter { it.isVisible }
    /**
     * The page count is read through the lambda, so it follows the number of visible tabs.
     */
    val bottomTabsPagerState = PagerState(pageCount = { bottomTabs.size }).apply {
        currentPage
    }

    /**
     * Kept private so touch-consumption state only changes through onChildConsumingTouchesChanged.
     */
    private val consumingTouchesState = MutableStateFlow(false)
    val isInnerElementConsumingTouches: StateFlow<Boolean> = consumingTouchesState.asStateFlow()

    //------------------------------------------------------------------------------------
    //  Public Interface
    //------------------------------------------------------------------------------------

    /**
     * Returns currently selected tab. Should match the tab that is shown on screen.
     */
    val currentTab: BottomNavigationTab
        get() = bottomTabs.firstOrNull { it.isSelected } ?: run {
            // Falls back to mainTab when no visible tab reports itself selected, even if mainTab
            // itself is hidden.
            mainTab
        }

    fun onChildConsumingTouchesChanged(isConsuming: Boolean) {
        LogSubsystem.MAIN_SCREEN_SCROLL.log("MainFragmentModel: onChildConsumingTouchesChanged - isConsuming: $isConsuming. Old value: ${consumingTouchesState.value}")
        consumingTouchesState.value = isConsuming
    }

    /**
     * Updates tab selection state when the bottom tabs pager moves to [targetPage].
     */
    suspend fun onPageChange(targetPage: Int) {
        // Rejects out-of-range indices, including -1 from indexOf on a tab missing from
        // bottomTabs.
        if (targetPage < 0 || targetPage >= bottomTabs.size) {
            Timber.w("Invalid target page: $targetPage, ignoring page change request")
            return
        }

        val targetTab = bottomTabs[targetPage]
        Timber.d("Tab target change: ${currentTab.simpleName} -> ${targetTab.simpleName}")

        // New tab selected
        if (currentTab != targetTab) {

            // When the tab refuses selection, switchToTab on the still-selected tab leads back
            // into onPageChange with that tab's index, which then takes the reselect branch.
            if (targetTab.shouldTabBeSelected) {
                // Captured before notifying, because currentTab is derived from isSelected and may
                // change once the tabs are notified.
                val oldTab = currentTab
                currentTab.notifyTabDeselected()
                targetTab.notifyTabSelected(oldTab)
            } else {
                Timber.d(
                    "${targetTab.simpleName} tab shouldn't be selected," +
                        " selecting ${currentTab.simpleName} tab instead"
                )

                val oldTab = currentTab
                switchToTab(oldTab)
            }
        }
        // Already selected tab
        else {
            // A reselect on a tab that refuses selection falls back to the main tab.
            // switchToMainTab does nothing if the main tab is already selected or is hidden.
            if (currentTab.shouldTabBeSelected) {
                Timber.d("${currentTab.simpleName} tab reselected")
                currentTab.notifyTabReselected()
            } else {
                Timber.d(
                    "${currentTab.simpleName} tab shouldn't be reselected," +
                        " selecting ${mainTab.simpleName} tab instead"
                )

                switchToMainTab()
            }
        }

        // Runs on every accepted page change, reselects included.
        FullScreenContainerDialog.dismissIfShowing()

        //reset scroll position of the main pager so we always arrive at the main content
        if (pagerState.currentPage != MainTabs.HOME_NAV.ordinal) {
            return
        }

        pagerState.scrollToPage(MainTabs.MAIN_CONTENT.ordinal)

    }

    /**
     * Shows the fragment in the container of the tab matching its navigation annotation,
     * switching to that tab first if needed.
     */
    suspend fun showFragmentInTabs(
        childFragmentManager: FragmentManager,
        fragment: MBFragment
    ) {
        // Checks run in this order and the first matching annotation wins. A fragment with none of
        // these annotations goes to the main tab.
        val tab = when {
            fragment.hasAnnotation(ChatNavigation::class.java) -> chatTab
            fragment.hasAnnotation(SearchNavigation::class.java) -> searchTab
            fragment.hasAnnotation(NotificationNavigation::class.java) -> notificationsTab
            fragment.hasAnnotation(ProfileNavigation::class.java) -> profileTab
            else -> mainTab
        }

        val containerFragment = childFragmentManager
            .findFragmentByClass(tab.containerClass.java)

        // Applies to any SearchFragment, whichever tab its annotation routes it to.
        if(fragment is SearchFragment) {
            mainTab.setShouldShowHomeNavOnSelection(false)
        }

        // With no container yet, the fragment is handed to ContainerFragment to show once ready,
        // and then the tab is switched.
        if (containerFragment == null) {
            ContainerFragment.showFragmentWhenReady(fragment)
            switchToTab(tab)
            return
        }

        // Skipped when already selected, because switchToTab on a selected tab would trigger a
        // reselect through onPageChange.
        if (!tab.isSelected) {
            switchToTab(tab)
        }

        containerFragment.showFragment(fragment)
    }

    fun getCurrentContainerFragment(
        childFragmentManager: FragmentManager
    ): ContainerFragment? {
        // Gives null when nothing is registered under the current tab's id or the fragment found
        // is not a ContainerFragment.
        return childFragmentManager
            .findFragmentById(currentTab.tabId) as? ContainerFragment
    }

    fun showHomeNav() {
        pendingMainTabScroll = MainTabs.HOME_NAV
    }

    fun showMainContent() {
        pendingMainTabScroll = MainTabs.MAIN_CONTENT
    }

    /**
     * These shortcuts do nothing if the tab is already selected or is hidden. They only scroll the
     * pager and leave the selection notifications to onPageChange.
     */
    suspend fun switchToConversationsTab() {
        if (!chatTab.isSelected && chatTab.isVisible) {
            val targetIndex = bottomTabs.indexOf(chatTab)
            bottomTabsPagerState.scrollToPage(targetIndex)
        }
    }

    suspend fun switchToMainTab() {
        if (!mainTab.isSelected && mainTab.isVisible) {
            val targetIndex = bottomTabs.indexOf(mainTab)
            bottomTabsPagerState.scrollToPage(targetIndex)
        }
    }

    suspend fun switchToNotificationTab() {
        if (!notificationsTab.isSelected && notificationsTab.isVisible) {
            val targetIndex = bottomTabs.indexOf(notificationsTab)
            bottomTabsPagerState.scrollToPage(targetIndex)
        }
    }

    suspend fun switchToProfileTab() {
        if (!profileTab.isSelected && profileTab.isVisible) {
            val targetIndex = bottomTabs.indexOf(profileTab)
            bottomTabsPagerState.scrollToPage(targetIndex)
        }
    }

    suspend fun switchToSearchTab() {
        if (!searchTab.isSelected && searchTab.isVisible) {
            val targetIndex = bottomTabs.indexOf(searchTab)
            bottomTabsPagerState.scrollToPage(targetIndex)
        }
    }

    /**
     * Use instead of {@code switchToXXXTab()} for loops or variable tab selection
     */
    suspend fun switchToTab(tab: BottomNavigationTab) {
        Timber.d("Requesting switch to tab: ${tab.simpleName}")

        // Hidden tabs are absent from bottomTabs, so they are ignored rather than scrolled to.
        if (!tab.isVisible) {
            Timber.d("${tab.simpleName} tab is not visible, ignoring switch request")
            return
        }

        // An already selected tab goes straight to onPageChange, because the pager is already on
        // its page.
        if (tab.shouldTabBeSelected) {
            if (tab.isSelected) {
                Timber.d("${tab.simpleName} tab already selected, invoking onPageChange()")

                val targetIndex = bottomTabs.indexOf(tab)
                onPageChange(targetIndex)
            } else {
                val targetIndex = bottomTabs.indexOf(tab)
                bottomTabsPagerState.scrollToPage(targetIndex)
            }
        } else {
            Timber.d(
                "${tab.simpleName} tab shouldn't be selected," +
                    " invoking onTabSelected() but without switching tabs"
            )

            // A tab that refuses selection still gets notifyTabSelected with the current tab as
            // the previous one, while the pager and the selected tab stay unchanged.
            tab.notifyTabSelected(currentTab)
        }
    }

    //------------------------------------------------------------------------------------
    //  Companion Object
    //------------------------------------------------------------------------------------

    companion object {
        /**
         * Matches the two MainTabs entries that index pagerState.
         */
        const val PAGER_PAGE_COUNT = 2
    }
}
