/*
 * Hosts the main feed tab and routes every request to open something in it: the network's own
 * features (feed, events, discovery, members), FlexSpaces, FlexSpace collections and chats. The
 * tab starts on a spinner placeholder, and a lifecycle listener waits for the first real child
 * fragment to resume before it runs pending deep links and the post-launch flows. Those flows show
 * the migration popup when needed, refresh the user and then try the greeting. The companion holds
 * the static entry points (launchSpace, navigateToFeature, ensureFlexSpaceCollections) that take
 * this fragment as a parameter and end up in navigateToNetworkFeature or showFragment. While the
 * view exists, FlexSpace commands from the navigation bus are handed to a command handler.
 */
package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.flexspaces.data.FlexSpaceTinyData
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import app.navigation2.ContainerTabAction
import com.syrino.android.features.events.screens.EventsFragment
import app.ui.actions2.PostActionRunner
import app.ui.bindings.SpaceLaunchCallback
import app.ui.lambdas3.SwitchLambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Container of the main tab; every navigation path here finishes by calling the completion or
 * error callback it was given, so the caller's flow can continue.
 */
@NavigationType(FeedNavigation::class)
class MainContainerFragment : ContainerFragment()
{
    /**
     * Must be declared before globalFeedFragment, because that initializer reads initialFragment,
     * whose getter returns this field; in the other order the getter would see it still unset
     * during construction.
     */
    private val initialFragmentHolder = InitialFragment(
        PlaceholderFragment.createWithSpinner { placeholder ->
            var handled = false

            // Handles deferred intents and deep links once the first real fragment replaces the placeholder
            val placeholderLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks()
            {
                override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment)
                {
                    // The handled flag stops a second resume callback, delivered before the
                    // unregister takes effect, from running deep link handling twice; the
                    // placeholder itself resuming is ignored.
                    if (!handled && fragment != placeholder && fragment !is PlaceholderFragment)
                    {
                        handled = true
                        childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                        LaunchManager.handleDeferredIntentOrDeepLink(
                            { result: DeepLinkResult -> handlePostInitialDestinationFlows(result) },
                            false,
                            true
                        )
                    }
                }
            }
            // Registered before the first destination is launched on the next line, so the resume
            // of that destination cannot be missed; false limits the callbacks to direct children
            // of this container.
            childFragmentManager.registerFragmentLifecycleCallbacks(placeholderLifecycleListener, false)
            // The tab's first destination (the sticky one, the custom landing space, else the
            // network's first feature or default space) replaces the placeholder.
            PostActionRunner(this, this, true, SpaceLaunchCallback({}, 0), {}).invoke()
        },
        true
    )
    /**
     * The placeholder is not a GlobalFeedFragment, so in that case a new feed fragment is created
     * once and reused for the life of this container.
     */
    private val globalFeedFragment: GlobalFeedFragment = (initialFragment.fragment as? GlobalFeedFragment) ?: GlobalFeedFragment.create()
    /**
     * Live only between onViewCreated and onDestroyView.
     */
    private var navigationJob: Job? = null

    override val initialFragment: InitialFragment
        get() = initialFragmentHolder

    val globalFeed: GlobalFeedFragment
        get() = globalFeedFragment

    private fun handlePostInitialDestinationFlows(result: DeepLinkResult)
    {
        // A failed deep link result with error code 110 still refreshes enrollment, just as a
        // success does; any other failure skips the refresh and the greeting.
        val refreshEnrollment = result.isSuccess || result.errorCode == 110

        // The popup is shown only when all three conditions hold, and the greeting runs after it
        // closes; the isShowingFragment check keeps a second copy from stacking on top of one
        // already open.
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_ACKNOWLEDGMENT)
            && User.current().hasPendingImportedSubscriptions
            && !FragmentNavigator.isShowingFragment(MigrationAuthorizationPopup::class.java))
        {
            FragmentNavigator.showFragment(MigrationAuthorizationPopup.create()) {
                refreshAndShowGreeting(refreshEnrollment)
            }
        }
        else
        {
            refreshAndShowGreeting(refreshEnrollment)
        }
    }

    private fun launchConversation(
        conversation: Conversation,
        fromDeepLink: Boolean,
        onSuccess: () -> Unit,
        onError: (CommandError) -> Unit
    )
    {
        // A FLEX_SPACE chat opens that space on its CHAT feature; a PRIVATE chat is not routed
        // here; any other type is reported to onError as a generic error.
        when (conversation.type)
        {
            ConversationType.FLEX_SPACE -> launchSpace(
                fragment = this,
                spaceId = conversation.id,
                feature = OwnableSpaceFeature.CHAT,
                onSpaceLaunched = onSuccess,
                onError = onError
            )

            ConversationType.PRIVATE -> Unit

            else ->
            {
                Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
                onError(CommandError.genericError())
            }
        }
    }

    private fun navigateToFlexSpaceTiny(
        data: FlexSpaceTinyData,
        onSuccess: () -> Unit,
        onError: (CommandError) -> Unit
    )
    {
        Timber.d("Launching FlexSpaceTiny ${data.id} (${data.name})...")
        // Spaces the user cannot enter open the about popup instead, and hosts skip the plan about
        // page within it.
        if (!data.canNavigateToSpace())
        {
            val isHost = User.current().isHost
            ContentController.selectSpaceIdForAboutPopup(data.id)
                .withForceSkipPlanAboutPage(isHost)
                .withSuccessHandler { onSuccess() }
                .withErrorHandler { onError(it) }
                .go()
        }
        else
        {
            val currentFlexSpace = currentChildFragment as? FlexSpaceFragment
            // If the same space is already on screen, no new fragment is pushed and the call just
            // reports success.
            if (currentFlexSpace != null && currentFlexSpace.primarySpaceContext.id == data.id)
            {
                onSuccess()
            }
            else
            {
                Timber.d("Switching to FlexSpaceTiny ${data.id} (${data.name})...")
                showFragment(FlexSpaceFragment.createForSpace(data.id))
                onSuccess()
            }
        }
    }

    fun launchNetworkFeature(
        network: Network,
        feature: OwnableSpaceFeature?,
        show: () -> Boolean,
        indexFeature: () -> Unit,
        reindex: (MBFragment) -> Unit
    )
    {
        // f is null when feature is null or when the network lists no feature matching it, so the
        // first branch catches both cases.
        val f = network.features.firstOrNull { it.toOwnableSpaceFeature() == feature }?.toOwnableSpaceFeature()
        if (f == null)
        {
            Timber.e("Attempting to launch main container with a null `feature`")
        }
        else if (!network.isFeatureEnabled(feature))
        {
            Timber.w("Can't show feature '$feature', it's not enabled in" +
                " the Space '${network.name}'! Enabled features: ${network.features.joinToString { it.toOwnableSpaceFeature().toString() }}")
        }
        else if (show())
        {
            Timber.d("Showing $feature for Current Network")
            indexFeature()
        }
        else
        {
            Timber.d("Not launching $feature for Space '${network.name}', it's the current Fragment")
            currentChildFragment?.let { reindex(it) }
        }
    }

    fun launchDefaultFlexSpace(onComplete: () -> Unit)
    {
        val collections = Network.current().flexSpaceCollections

        // Preference order: the first collection in which the user has joined a space, then its
        // first space where the user is a member.
        val preferredCollection = collections.firstOrNull { collection ->
            collection.userHasJoinedAnySpace &&
                collection.flexSpaces.any { space -> space.isMember }
        }

        if (preferredCollection != null)
        {
            // onError also calls onComplete, so a failed launch still lets the caller continue,
            // but without falling back to another collection.
            launchSpace(
                fragment = this,
                spaceId = preferredCollection.flexSpaces.first { space -> space.isMember }.id,
                onSpaceLaunched = onComplete,
                onError = { onComplete() }
            )
            return
        }

        // Without a joined space, the first collection visible to members is shown.
        val defaultCollection = collections.firstOrNull { it.isVisibleToMembers() }

        if (defaultCollection != null)
        {
            showFlexSpaceCollection(defaultCollection.id, onComplete)
        }
        else
        {
            //If there is no default collection, show a placeholder
            val errorLabel = getString(R.string.space_error_no_default_collection)
            showFragment(PlaceholderFragment.createWithLabel(errorLabel))
            onComplete()
        }
    }

    /**
     * onComplete runs right after the fragment is shown, without waiting for the collection to
     * load.
     */
    fun showFlexSpaceCollection(collectionId: Long, onComplete: () -> Unit)
    {
        showFragment(FlexSpaceCollectionFragment.createForCollection(collectionId))
        onComplete()
    }

    /**
     * Fetches the bundle a new user subscribed to, if any, before running the post-subscription action.
     */
    fun handlePostSubscription(presenter: SubscriptionHandler, didSubscribe: Boolean, onPostAction: () -> Unit)
    {
        // Errors while fetching collections are not reported; the post action simply runs.
        val onError: (CommandError) -> Unit = { onPostAction() }
        val network = Network.current()
        // Only a subscription loads FlexSpace collections and launches the default space;
        // otherwise the network root (the custom landing space, else the network's first feature
        // or default space) is opened, without the sticky destination, before the post action.
        val postAction = {
            if (didSubscribe)
            {
                ensureFlexSpaceCollections(presenter, { launchDefaultFlexSpace(onPostAction) }, onError)
            }
            else
            {
                PostActionRunner(this, presenter, false, SpaceLaunchCallback(onPostAction, 0), onPostAction).invoke()
            }
        }

        // An id of -1 means no bundle is stored, and then the fetch is skipped.
        val subBundleThatUserWantedID = User.current().anySubscribedBundleId
        if(User.current().isNewUser
            && subBundleThatUserWantedID != -1L)
        {
            // Both the success and the error path run postAction, so the fetch only delays it and
            // never blocks it.
            NetworkPresenter.getBundle(
                MBApplication.getMainActivity(),
                network.networkId,
                subBundleThatUserWantedID,
                onSuccess = { postAction() }
            ) { postAction() }
        }
        else
        {
            postAction()
        }
    }

    fun navigateToNetworkFeature(
        feature: OwnableSpaceFeature?,
        contentType: String?,
        categoryId: String?,
        listType: SpaceMembersFragment.MemberListType?,
        onComplete: () -> Unit
    )
    {
        // EVENTS opens the network's events (ContainerTabAction 0), DISCOVERY the discovery screen
        // (ContainerTabAction 4 and 5) and MEMBER_LIST a members screen, unless one is already current.
        when (feature)
        {
            // Every branch calls onComplete once launchNetworkFeature returns, whether the feature
            // was shown, skipped or rejected.
            OwnableSpaceFeature.EVENTS -> launchNetworkFeature(
                Network.current(),
                feature,
                { ContainerTabAction(this, 0)() as Boolean },
                { showFragment(EventsFragment.create()) },
                { })
                .also { onComplete() }

            OwnableSpaceFeature.DISCOVERY -> launchNetworkFeature(
                Network.current(),
                feature,
                { ContainerTabAction(this, 4)() as Boolean },
                { ContainerTabAction(this, 5)() },
                { })
                .also { onComplete() }

            OwnableSpaceFeature.MEMBER_LIST -> launchNetworkFeature(
                Network.current(),
                feature,
                { currentChildFragment !is SpaceMembersFragment },
                { showFragment(SpaceMembersFragment.create(listType)) },
                { })
                .also { onComplete() }

            else ->
            {
                // A null or unsupported feature falls back to the feed; only FEED itself skips the
                // error log, so navigateToNetworkFeature(null, …) logs and then shows the feed.
                if (feature != OwnableSpaceFeature.FEED) Timber.e("Can't navigate to Network's feature '$feature'")
                // Filters are reset, and the content type filter is applied when given, before the
                // feed is shown; the feed already on screen loads its emptied first page again.
                applySpaceFeedFilter(Network.current(), contentType)
                // The !== check compares the exact fragment instance, so only the shared
                // globalFeed counts as already showing.
                launchNetworkFeature(
                    Network.current(),
                    OwnableSpaceFeature.FEED,
                    { currentChildFragment !== globalFeed },
                    { showFragment(globalFeed) },
                    { globalFeed.feedComponent.loadInitial() })
                    .also { onComplete() }
            }
        }
    }

    override fun onDestroyView()
    {
        // lifecycleScope belongs to the fragment, not its view, so without this cancel a recreated
        // view would add a second collector and every command would be handled twice.
        navigationJob?.cancel()
        navigationJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Collected on lifecycleScope and only FlexSpace navigation commands pass through; the
        // main tab's command handler opens what they ask for.
        navigationJob = navigationBus.subscribe()
            .filterIsInstance<FlexSpaceNavigationCommand>()
            .onEach { command -> Timber.d("Received navigation command: $command"); MainContainerCommandHandler(this@MainContainerFragment).handle(command) }
            .launchIn(lifecycleScope)
    }

    fun refreshAndShowGreeting(refreshEnrollment: Boolean)
    {
        // Nothing happens until the main fragment exists and enrollment should be refreshed.
        if(FragmentNavigator.mainFragment != null && refreshEnrollment)
        {
            val showGreeting = { processGreeting: Boolean ->
                Timber.v("processGreeting: $processGreeting")
                // No greeting popup covers the tab: the store review may be asked for (SwitchLambda 24).
                SwitchLambda(this, 24).invoke(processGreeting)
            }

            val user = User.current()
            // On the first resume the cached user is used directly; later the user is refreshed
            // first, and the greeting is attempted whether the refresh succeeds or fails.
            if (FragmentNavigator.mainFragment?.hasResumedOnce == true)
            {
                user.refresh(MBApplication.getMainActivity(), onSuccess = { showGreeting(tryShowGreetingPopup()) }) {
                    Timber.w("Refreshing member data failed, attempting to show the greeting popup without it . . .")
                    showGreeting(tryShowGreetingPopup())
                }
            }
            else
            {
                showGreeting(tryShowGreetingPopup())
            }
        }
    }

    companion object
    {
        /** Fetches the current network's FlexSpace collections if none are loaded yet, otherwise calls [onSuccess]. */
        fun ensureFlexSpaceCollections(
            presenter: SubscriptionHandler,
            onSuccess: () -> Unit,
            onError: (CommandError) -> Unit
        )
        {
            // An empty list is taken to mean not loaded, so a network that truly has no
            // collections is fetched again on each call.
            if (Network.current().flexSpaceCollections.isEmpty())
            {
                Network.current().fetchFlexSpaceCollections(
                    presenter,
                    { onSuccess() },
                    { onError(it) }
                )
            }
            else
            {
                onSuccess.invoke()
            }
        }

        fun launchSpace(
            fragment: MainContainerFragment,
            spaceId: Long,
            feature: OwnableSpaceFeature? = null,
            contentType: String? = null,
            categoryId: String? = null,
            listType: SpaceMembersFragment.MemberListType? = null,
            feedPostId: Long? = null,
            flexSpaceId: Long? = null,
            tagFilter: String? = null,
            postAuthor: String? = null,
            onSpaceLaunched: () -> Unit,
            onError: (CommandError) -> Unit
        )
        {
            Timber.d("Launching Space %s...", spaceId)
            // A space id equal to the current network's id means the network itself, so it goes
            // through the network feature routing and the FlexSpace-only arguments are not used.
            if (spaceId == Network.current().id)
            {
                fragment.navigateToNetworkFeature(feature, contentType, categoryId, listType, onSpaceLaunched)
            }
            else
            {
                // The fragment is created from the fetched space's id and opened on the requested
                // feature, which may be null.
                Space.getOrFetch(
                    fragment, spaceId, postAuthor, tagFilter,
                    { space ->
                        fragment.showFragment(FlexSpaceFragment.createForSpace(space.id, feature))
                        onSpaceLaunched()
                    },
                    { onError(it) }
                )
            }
        }

        fun navigateToFeature(
            fragment: MainContainerFragment,
            feature: OwnableSpaceFeature?,
            contentType: String? = null,
            categoryId: String? = null,
            listType: SpaceMembersFragment.MemberListType? = null,
            onNavigated: () -> Unit
        )
        {
            // Static entry point that forwards to the instance routing with the same arguments.
            fragment.navigateToNetworkFeature(feature, contentType, categoryId, listType, onNavigated)
        }

        // Returns true when a popup was shown or scheduled, and false when the greeting was
        // blocked or there was nothing to show.
        fun tryShowGreetingPopup(): Boolean
        {
            if (!User.hasCurrent())
            {
                Timber.d("Can't open greeting popup without the current user.")
                return false
            }

            val user = User.current()
            return when
            {
                // Checked first, so a referred new user gets the welcome screen even while a
                // fullscreen dialog, onboarding or deep link cooldown would block the normal
                // greeting.
                user.isNewUser && user.referredBy.isNotEmpty() -> {
                    WelcomeFragment.create().show()
                    true
                }
                FullScreenContainerDialog.isShowing() -> {
                    Timber.d("Can't open greeting popup while the fullscreen dialog is showing.")
                    false
                }
                ExternalOnboarding.isActive() -> {
                    Timber.d("Can't open greeting popup while onboarding is active.")
                    false
                }
                DeepLinkManager.isBlocked -> {
                    Timber.d("DeepLink manager is blocked. Cannot schedule another deeplink.")
                    false
                }
                DeepLinkManager.isCoolDownActive -> {
                    Timber.d("Can't open greeting popup because deeplink was executed very recently.")
                    false
                }
                !user.hasPendingGreeting() -> false

                else ->
                {
                    // The greeting is only scheduled, and true is returned before it appears; the
                    // checks above are not repeated when the delay ends.
                    AppUtil.runAfterDelay(user.greetingPopupDelay) {
                        user.showPendingGreeting()
                    }
                    true
                }
            }
        }

        /**
         * Applies feed instance filters.
         *
         * @param contentType Leave null if you just want feed without filters applied
         */
        fun applySpaceFeedFilter(space: OwnableSpace, contentType: String?)
        {
            val feedInstance = Feed.getOrCreateFeedInstanceForSpace(space)
            // The space's feed instance must have a SpaceFeedQuery, or this cast throws.
            val feed = feedInstance.query as SpaceFeedQuery
            val filterManager = feed.filter

            // Filters and custom sort are both cleared, so a null contentType leaves the feed
            // unfiltered and in its default sort.
            filterManager.clearFilters()
            filterManager.clearCustomSort()

            if(contentType != null)
            {
                filterManager.addFilterFromContentType(space, contentType)
            }

            // Marks the feed instance's collection as stale so that it loads again with the new
            // filters; navigateToNetworkFeature reloads the feed on screen right after this.
            feedInstance.signalCollectionStale()
        }
    }
}
