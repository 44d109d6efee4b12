package com.syrino.android.app.navigation.bottom

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.delayed.FragmentBackKeyListener
import app.delayed.NavigationFactoryFunction
import app.dispatch4.DispatchAction
import app.welcome.DeferredCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.screens.MainScreen
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.live.models.LiveBroadcastService
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import timber.log.Timber
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.features.welcomechecklist.api.WelcomeChecklistProgressUpdatedEvent
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * The signed-in main screen: a pager whose first page is the home navigation (the space
 * drawer) and whose second is the main content, the bottom tabs. Each tab shows its own screen
 * stack (a [ContainerFragment] child of this fragment); [MainFragmentModel] holds the tabs and
 * their selection, and [MainScreen] draws them.
 */
class MainFragment : BaseComposeFragment<MainFragmentModel>(), MainFragmentInterface, OnBackInterceptListener {

    override val viewModel: MainFragmentModel by viewModels()

    /** The home navigation's state (NavigationFactoryFunction kind 1 makes its factory). */
    override val navigationDrawerViewModel: NavigationDrawerViewModel by viewModels {
        NavigationFactoryFunction(1).invoke() as ViewModelProvider.Factory
    }

    private val welcomeChecklistComposite by lazy { WelcomeChecklistComposite(WelcomeProgressModel()) }

    private val globalLiveGalleryComponent by lazy { GlobalLiveGalleryComponent(GlobalLiveGalleryModel()) }

    override var hasResumedOnce: Boolean = false
        private set

    override val isMainTabSelected: Boolean
        get() = viewModel.mainTab.isSelected

    override val isHomeNavVisible: Boolean
        get() = viewModel.pagerState.currentPage == MainFragmentModel.MainTabs.HOME_NAV.ordinal

    /** The screen on top of the selected tab's stack. */
    val currentTabFragment: MBFragment?
        get() = if (isAdded) viewModel.getCurrentContainerFragment(childFragmentManager)?.currentChildFragment else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The main tab is the one shown first.
        if (viewModel.bottomTabs.none { it.isSelected }) {
            viewModel.mainTab.isSelected = true
        }
        // Tapping the selected tab again takes its stack back to its first screen.
        viewModel.bottomTabs.forEach { tab ->
            tab.onReselected = { (childFragmentManager.findFragmentById(it.tabId) as? ContainerFragment)?.popToRoot() }
        }
        // The screen paints the theme's background itself: after onboarding the window shows the splash's.
        TypedValue().let { if (view.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true)) view.setBackgroundColor(it.data) }
        view.isFocusableInTouchMode = true
        view.setOnKeyListener(FragmentBackKeyListener(this, 1))
        // The welcome checklist panel shows the checklist as it is fetched or moves on.
        viewLifecycleOwner.lifecycleScope.launch {
            eventBus.subscribe().collect {
                if (it is WelcomeChecklistProgressUpdatedEvent) DeferredCallback(welcomeChecklistComposite.model, 2, 5).invoke()
                // The notifications tab's badge follows the unread count.
                if (it is NotificationUpdateEvent) viewModel.notificationsTab.refreshIndicator()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hasResumedOnce = true
        viewModel.notificationsTab.refreshIndicator()
        // Fetches the welcome checklist while the network has none loaded.
        DispatchAction(Network.current(), this, 25).run()
        // The spaces live now fill the network's list (read by the space headers and the global
        // feed's badge) and the live gallery, which shows over the tabs while any is live.
        LiveBroadcastService.fetchLiveSpaces(this, MNConsumer { spaces ->
            Network.current().onlineLiveSpaces.update(spaces as List<LiveSpace>)
            globalLiveGalleryComponent.model.liveSpaces.apply { clear(); addAll(spaces as List<LiveSpace>) }
            globalLiveGalleryComponent.model.markDirty()
            viewModel.toggleLiveGallery(globalLiveGalleryComponent.model.liveSpaces.isNotEmpty())
            // The screens that show what is live (the global feed's badge) hear of the new list.
            eventBus.send(GlobalLiveSpacesEvent(), lifecycleScope)
        }, MNConsumer { error -> Timber.w("Failed to fetch the live spaces: %s", error.message) })
        FragmentNavigator.resumePendingMainFragmentActions()
    }

    /**
     * The tabs' container screens sit in views the pager makes with this view: they are detached
     * with the view, or they would look for views that no longer exist, and the pager attaches them
     * again with their stacks (the search and its results) when it is made again.
     */
    override fun onDestroyView() {
        val containers = childFragmentManager.fragments.filterIsInstance<ContainerFragment>()
        if (containers.isNotEmpty()) {
            childFragmentManager.beginTransaction().apply { containers.forEach { detach(it) } }.commitNowAllowingStateLoss()
        }
        super.onDestroyView()
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        val innerConsumingTouches by viewModel.isInnerElementConsumingTouches.collectAsState()
        MainScreen(
            navigationDrawerState = NavigationDrawerState(navigationDrawerViewModel, { showMainContent() }) {
                UrlUtil.handleUrl(it.url, onComplete = MultiActionConsumer(second = this, first = it, tag = 12))
            },
            mainPager = viewModel.pagerState,
            // The home navigation page is reached by swiping only with the home-nav flag on, and
            // not while a child (e.g. a horizontal list) is taking the touches.
            mainPagerUserScrollEnabled = !innerConsumingTouches &&
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV),
            bottomTabsPager = viewModel.bottomTabsPagerState,
            bottomTabs = viewModel.bottomTabs,
            onPageChange = { page -> lifecycleScope.launch { viewModel.onPageChange(page) } },
            onBottomTabSelected = { tab -> lifecycleScope.launch { viewModel.switchToTab(tab) } },
            isTabsEnabled = viewModel.showBottomTabs,
            welcomeChecklistComposite = welcomeChecklistComposite,
            isLiveEnabled = viewModel.showLiveGallery,
            globalLiveGalleryComponent = globalLiveGalleryComponent,
            childFragmentManager = childFragmentManager
        )
        // The model only records which main page was asked for; it is scrolled to here.
        val pendingScroll = viewModel.pendingMainTabScroll
        LaunchedEffect(pendingScroll) {
            if (pendingScroll != null) {
                viewModel.pagerState.animateScrollToPage(pendingScroll.ordinal)
                viewModel.pendingMainTabScroll = null
            }
        }
        // The home page's drawer reads the network's collections each time the pager settles on it,
        // whether the title button or a swipe brought it, as the drawer screen does as it is set up.
        LaunchedEffect(viewModel.pagerState) {
            snapshotFlow { viewModel.pagerState.settledPage }.drop(1).collect {
                if (it == MainFragmentModel.MainTabs.HOME_NAV.ordinal) navigationDrawerViewModel.refresh()
            }
        }
    }

    override fun showHomeNav() {
        viewModel.showHomeNav()
    }

    override fun showMainContent() {
        viewModel.showMainContent()
    }

    override fun switchToMainTab() {
        lifecycleScope.launch { viewModel.switchToMainTab() }
    }

    /** Goes back to the main tab (the back key on another tab). */
    suspend fun showDefaultTab() {
        viewModel.switchToMainTab()
    }

    override fun handleShowChildFragment(fragment: MBFragment) {
        lifecycleScope.launch { viewModel.showFragmentInTabs(childFragmentManager, fragment) }
    }

    override fun handleShowChatToast(conversation: Conversation) {
        // Nothing to tell while the chat tab is on screen or the conversation is muted.
        if (viewModel.chatTab.isSelected || conversation.isMuted) return
        viewModel.chatTab.rerenderView()
        ToastUtil.showNeutral(R.string.chat_toast_new_message)
    }

    /**
     * Back closes the home navigation, then walks back the current tab's stack, then returns to
     * the main tab; on the main tab's first screen it is left to the activity.
     */
    override fun onBackPressed(): Boolean {
        if (isHomeNavVisible) {
            showMainContent()
            return true
        }
        if (viewModel.getCurrentContainerFragment(childFragmentManager)?.popBackStack() == true) {
            return true
        }
        if (!viewModel.mainTab.isSelected) {
            lifecycleScope.launch { showDefaultTab() }
            return true
        }
        return false
    }

    companion object {
        @JvmStatic
        fun create(): MainFragment = MainFragment()
    }
}
