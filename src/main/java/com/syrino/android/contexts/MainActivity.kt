/*
 * Hosts the app's main screen: it sets up the drawer layout, the fragment navigator and device
 * services, and it routes chat, settings, badge and profile navigation commands to native screens
 * or web UI flows. Each lifecycle callback pushes an ActivityEvent into a BehaviorSubject, so Rx
 * streams bound through bindToLifecycle or bindUntilEvent end with the activity. Most callbacks
 * call an open *Implementation hook that subclasses can override. onCreate registers the activity
 * with MBApplication, installs the drawer host and splash fragments, starts boot and subscribes to
 * the navigation and event buses. Drawer state lives in drawerLocked next to the DrawerLayout lock
 * mode, and the MOBILE_HOME_NAV flag moves opening and closing to the main fragment. Permission
 * results reach the one callback stored for each request code.
 */
package com.syrino.android.contexts

import app.boot.BootStepConsumer
import chatactions.ShowConversationAction
import listeners.ActivityShakeListener
import app.callbacks5.NavigationAction
import webcallbacks.SuccessCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

import com.facebook.CallbackManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.security.ProviderInstaller
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.appdistribution.FirebaseAppDistribution
import com.jraska.falcon.Falcon
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToBadgeList
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceTiny
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.Elevation
import com.syrino.android.data.models.User
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.scale
import com.syrino.android.extensions.setElevation
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.ActivityResultConsumer
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.screens.BugReportDialog
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.ShakeDetector
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.utils.DebugToolsHelper
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Open so subclasses can change getHasRealtime, isOverriddenBackPress, getScreenContext and the
 * *Implementation hooks; as a LifecycleProvider it exposes the events each lifecycle callback
 * pushes.
 */
open class MainActivity : AppCompatActivity(), SubscriptionHandler, LifecycleProvider<ActivityEvent> {

    /**
     * The drawer listener installed in onCreateImplementation notifies these callbacks, in the
     * order they were added through addDrawerEventListener.
     */
    interface DrawerEventListener {
        fun onDrawerOpened()
        fun onDrawerClosed()
    }

    companion object {
        /**
         * setStatusBarColor passes every color through darkenBy with this factor, so
         * getStatusBarColor returns the darkened value rather than the one passed in.
         */
        protected const val STATUS_BAR_DARKEN_FACTOR = 0.8f
    }

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a stream bound late still
     * learns the current lifecycle state.
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    /**
     * Null until initializeGoogleApiClient runs in onCreateImplementation; onStart connects it and
     * onStop disconnects it.
     */
    var googleApiClient: GoogleApiClient? = null
        private set
    /**
     * Set true in onResumeFragments and false in onSaveInstanceState; isActive reports it.
     */
    private var resumed = false
    private var drawerLayout:DrawerLayout? = null
    /**
     * Records a lock made by disableDrawer or lockDrawer; closeDrawer and openDrawer skip a locked
     * drawer unless force is true.
     */
    private var drawerLocked = false
    private var containerLayout: FrameLayout? = null
    private val shakeDetector = ShakeDetector()
    /**
     * Recreated in onCreateImplementation; onActivityResult forwards results to whichever instance
     * the field holds at that moment.
     */
    var callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Duplicates are allowed, and a listener added twice is notified twice.
     */
    private val drawerEventListeners = ArrayList<DrawerEventListener>(2)
    /**
     * One instance, placed into main_layout in onCreateImplementation; refreshDrawer asks it to
     * update once it is ready.
     */
    private val drawerHostFragment = DrawerHostFragment()
    /**
     * An entry exists from requestPermission until its grant result arrives, and while it exists
     * further requests with the same code are ignored.
     */
    private val permissionCallbacks = HashMap<Int, MNConsumer<Boolean>>()

    /**
     * Registered during construction, because an activity must register result launchers before it
     * is started; the empty callback ignores the update flow's result.
     */
    val appUpdateActivityResult: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        }

    /**
     * When false, onResume and onDestroy skip resuming and suspending Realtime.
     */
    open fun getHasRealtime() = true

    /**
     * Dispatches a navigation command by its type; commands listed as handled by the main tab, and
     * chat commands whose shouldBeHandledByMainTab is true, cause no action and no callback here.
     */
    internal fun handleCommand(command: NavigationCommand) {
        when (command) {
            is NavigateToChat -> {
                if (!command.shouldBeHandledByMainTab()) {
                    val conversation = command.conversation
                    val refreshConversation = command.refreshConversation
                    val showParentIfThread = command.showParentIfThread
                    val inputFocused = command.inputFocused
                    val onSuccess = command.onSuccess
                    val onError = command.onError

                    // Thread and private chats first check whether the current fragment already
                    // shows this conversation id; if so they refresh it when asked, call onSuccess
                    // and return without navigating.
                    when (conversation.type) {
                        ConversationType.CONVERSATION_THREAD -> {
                            val detailFragment = FragmentNavigator.getCurrentFragment() as? ConversationDetailFragmentInterface
                            if (detailFragment != null && detailFragment.conversationId == conversation.id) {
                                if (refreshConversation) {
                                    detailFragment.externalRefresh()
                                }
                                onSuccess.invoke()
                                Timber.d("Already in conversation ${conversation.id}, skipping navigation!")
                                return
                            }

                            // With showParentIfThread false the thread opens directly and
                            // onSuccess fires at once, with no coroutine and no refresh.
                            if (!showParentIfThread) {
                                Timber.d("Skipping parent conversation navigation for thread ${conversation.id}")
                                ThreadConversationDetailFragment.show(conversation, inputFocused)
                                onSuccess.invoke()
                                return
                            }

                            // onSuccess is not invoked in this path; it goes into the
                            // lifecycle-scoped coroutine with onError, so the coroutine reports
                            // the outcome, and lifecycleScope cancels it if the activity is
                            // destroyed first.
                            lifecycleScope.launch(
                                block = ShowThreadParentCoroutine(
                                    this,
                                    conversation,
                                    onError,
                                    refreshConversation,
                                    inputFocused,
                                    onSuccess
                                )
                            )
                        }

                        ConversationType.PRIVATE -> {
                            val detailFragment = FragmentNavigator.getCurrentFragment() as? ConversationDetailFragmentInterface
                            if (detailFragment != null && detailFragment.conversationId == conversation.id) {
                                if (refreshConversation) {
                                    detailFragment.externalRefresh()
                                }
                                onSuccess.invoke()
                                Timber.d("Already in conversation ${conversation.id}, skipping navigation!")
                                return
                            }

                            // The action is built first so it can either run right away or go to
                            // the refresh coroutine, which then runs it instead of this method.
                            val showConversation = ShowConversationAction(conversation, inputFocused, onSuccess, 5)
                            if (refreshConversation) {
                                lifecycleScope.launch(block = RefreshConversationCoroutine(conversation, showConversation))
                                return
                            }
                            showConversation.invoke()
                        }

                        // Neither callback is invoked for this type.
                        ConversationType.FLEX_SPACE -> {
                            // Handled elsewhere
                        }

                        // A live space or a missing type is rejected with a generic error through
                        // onError; onSuccess is not called.
                        ConversationType.LIVE_SPACE, null -> {
                            Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
                            onError.accept(CommandError.genericError())
                        }
                    }
                }
            }

            is NavigateToNetworkSettings -> {
                // The web UI commands wrap onSuccess and the command in callback objects passed to
                // show, so their callbacks fire from the web flow rather than right here.
                WebUiNavigator.inNetwork().settings()
                    .show(SuccessCallback(command.onSuccess, 7), CommandErrorCallback(command, 3))
            }

            is NavigateToPersonalSettings -> {
                // Native screens call onSuccess right after show(), without waiting for the screen
                // to load.
                SettingsRootFragment().show()
                command.onSuccess.invoke()
            }

            is NavigateToCreateCollection -> {
                WebUiNavigator.inNetwork().createFlexSpaceCollection()
                    .show(SuccessCallback(command.onSuccess, 8), CommandErrorCallback(command, 4))
            }

            is NavigateToCollectionSettings -> {
                WebUiNavigator.inNetwork().manageCollection(command.collection)
                    .show(SuccessCallback(command.onSuccess, 9), CommandErrorCallback(command, 0))
            }

            is NavigateToManageCustomLinks -> {
                WebUiNavigator.inNetwork().manageCustomLinks()
                    .show(SuccessCallback(command.onSuccess, 5), CommandErrorCallback(command, 1))
            }

            is NavigateToCreateFlexSpace -> {
                WebUiNavigator.inNetwork().createFlexSpace(command.collection)
                    .show(SuccessCallback(command.onSuccess, 6), CommandErrorCallback(command, 2))
            }

            is NavigateToBadgeList -> {
                BadgeListFragment.create(command.userId, command.customFieldId).show()
                command.onSuccess.invoke()
            }

            is NavigateToProfile -> {
                // bypassPreview picks the full profile fragment; otherwise a preview dialog opens.
                // Neither branch invokes a command callback.
                if (command.bypassPreview) {
                    ProfileFragment.createForUser(command.userId, command.scrollTarget).show()
                } else {
                    ProfilePreviewDialog(
                        command.userId,
                        command.scrollTarget,
                        gamificationSource = command.gamificationSource
                    ).show()
                }
            }

            is NavigateToFlexSpaceCollection,
            is NavigateToSpace,
            is NavigateToFlexSpaceTiny,
            is NavigateToTableOfContents,
            is NavigateToDiscovery,
            is NavigateToEvents,
            is NavigateToFeed,
            is NavigateToMembersDirectory,
            is NavigateToSpaceManagementSettings,
            is PopToGlobalFeed,
            is PopToNetworkRoot -> {
                // Handled by the main tab
            }
        }
    }

    /**
     * No duplicate check: the same listener added twice receives every drawer event twice.
     */
    fun addDrawerEventListener(listener: DrawerEventListener) {
        Timber.d("Added drawer event listener: $listener")
        drawerEventListeners.add(listener)
    }

    /**
     * RxLifecycleAndroid maps the latest event to its closing event; for example, a stream bound
     * after RESUME completes on PAUSE, and one bound after CREATE completes on DESTROY.
     */
    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindActivity(lifecycleSubject)

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    override fun checkSelfPermission(permission: String): Int = ContextCompat.checkSelfPermission(this, permission)

    /**
     * A locked drawer closes only when force is true, and a forced close then sets the lock mode
     * back to locked closed, so a drawer locked open stays locked, now closed. The home-nav step
     * below runs even when drawerLayout is null or the close was skipped.
     */
    fun closeDrawer(force: Boolean) {
        drawerLayout?.apply {
            if (!drawerLocked || force) {
                try {
                    closeDrawer(Gravity.LEFT)
                } catch (e: IllegalArgumentException) {
                    Timber.w(e)
                }

                if (drawerLocked) {
                    setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
            }
        }

        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
            FragmentNavigator.getMainFragment()?.showMainContent()
        }
    }

    /**
     * No-op when drawerLayout is null or already locked; drawerLocked changes only together with
     * the real lock mode.
     */
    fun disableDrawer() {
        drawerLayout?.apply {
            if (!drawerLocked) {
                Timber.d("Disabling Drawer")
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                drawerLocked = true
            }
        }
    }

    /**
     * Mirror of disableDrawer; unlockDrawer simply calls this.
     */
    fun enableDrawer() {
        drawerLayout?.apply {
            if (drawerLocked) {
                Timber.d("Enabling/Unlocking Drawer")
                setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                drawerLocked = false
            }
        }
    }

    override fun getViewContext(): Context = this

    /**
     * Subclasses override this to report another screen context.
     */
    open fun getScreenContext(): ScreenContext = ScreenContext.MAIN

    /**
     * Reads the window value, which setStatusBarColor has already darkened.
     */
    @ColorInt fun getStatusBarColor(): Int = window.statusBarColor

    /**
     * Passes both callbacks to RegistrationIntentService; unlike the no-argument overload it does
     * not check Google Play Services first.
     */
    fun initializeFCM(onNext: MNAction, onError: MNConsumer<CommandError>) {
        RegistrationIntentService.updateFCMInstallation(onNext, onError)
    }

    /**
     * Each call replaces the previous client; only the location API is added, and connection
     * failures go to GoogleConnectionFailedListener.
     */
    fun initializeGoogleApiClient() {
        googleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {
                        Timber.d("GoogleApiClient connected")
                    }

                    override fun onConnectionSuspended(i: Int) {
                        Timber.i("Connection to GoogleApiClient suspended")
                    }
                })
                .addOnConnectionFailedListener(GoogleConnectionFailedListener())
                .addApi(LocationServices.API)
                .build()
    }

    /**
     * True from onResumeFragments until onSaveInstanceState.
     */
    fun isActive(): Boolean = resumed

    /**
     * Checks the START edge while open and close use LEFT; the two are the same edge in
     * left-to-right layouts. A null layout counts as closed.
     */
    fun isDrawerOpen(): Boolean = drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false

    /**
     * An activity always counts as an available view for SubscriptionHandler.
     */
    override fun isViewAvailable(): Boolean = true

    /**
     * hide() keeps callers from casting the stream back to the subject and pushing events.
     */
    override fun lifecycle(): Observable<ActivityEvent> = lifecycleSubject.hide()

    /**
     * Pins an open, unlocked drawer open; in every other case it falls back to disableDrawer. For
     * example, a closed unlocked drawer becomes locked closed, while an open drawer that is
     * already locked stays as it is.
     */
    fun lockDrawer() {
        if (drawerLayout == null) {
            return
        }

        if (isDrawerOpen() && !drawerLocked) {
            Timber.d("Locking Drawer")
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
            drawerLocked = true
        } else {
            disableDrawer()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super so the platform and fragments see the result before the callback
        // manager does.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Defaults to true, sending back presses through fragment handling; a subclass returning false
     * gets the platform behavior.
     */
    open fun isOverriddenBackPress(): Boolean {
        return true
    }

    /**
     * The current fragment may consume the press first; only if it returns false does
     * FragmentNavigator handle it.
     */
    override fun onBackPressed() {
        if (!isOverriddenBackPress()) {
            super.onBackPressed()
            return
        }

        val currentFragment = FragmentNavigator.getCurrentFragment()
        var backPressConsumed = false

        if (currentFragment is OnBackInterceptListener) {
            backPressConsumed = currentFragment.onBackPressed()
        }

        if (!backPressConsumed) {
            FragmentNavigator.handleBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("Main Activity Creating...")
        super.onCreate(savedInstanceState)
        // CREATE is emitted after super.onCreate and before the hook, so streams bound inside the
        // hook already see CREATE.
        lifecycleSubject.onNext(ActivityEvent.CREATE)

        onCreateImplementation(savedInstanceState)
    }

    /**
     * Setup order matters: the navigator needs the fragment manager before fragments are placed,
     * and boot starts only after the drawer, the debug tools and the shake listener are in place.
     */
    open fun onCreateImplementation(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)

        MBApplication.setMainActivity(this)

        // A failed security provider install is logged, not fatal, so startup continues.
        try {
            Timber.d("Initializing Google Play Services Provider Installer...")
            ProviderInstaller.installIfNeeded(MBApplication.getContext())
        } catch (e: GooglePlayServicesRepairableException) {
            Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
        }

        // Emoji setup runs as a coroutine and does not block the rest of onCreate.
        lifecycleScope.launch { InitEmojiServiceCoroutine(this@MainActivity)() }

        App.initialize()

        val fragmentManager = supportFragmentManager
        FragmentNavigator.initialize(fragmentManager)
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every restored back stack
        // entry, so the screen starts from just the drawer host and the splash fragment.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        // Two separate commits: the drawer host goes into main_layout and a splash placeholder
        // into container_layout until navigation replaces it.
        fragmentManager.beginTransaction().replace(R.id.main_layout, drawerHostFragment).commit()
        fragmentManager.beginTransaction().replace(R.id.container_layout, BlankFragment.createAsSplash()).commit()

        initializeGoogleApiClient()

        // Replaces the instance made at field initialization; onActivityResult uses this one.
        callbackManager = CallbackManager.Factory.create()

        containerLayout = findViewById(R.id.container_layout)
        // The debug view is attached only when the container is found.
        containerLayout?.let {
            DebugHelper.initDebugView(it)
        }

        // Resets the lock flag so a new layout starts unlocked, matching DrawerLayout's default
        // mode.
        drawerLocked = false
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                // The emptiness check only skips iteration; every registered listener is called in
                // list order.
                drawerEventListeners.takeIf { it.isNotEmpty() }?.forEach { listener -> listener.onDrawerOpened() }
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerEventListeners.takeIf { it.isNotEmpty() }?.forEach { listener -> listener.onDrawerClosed() }
                // Closing undoes slideOutContainer from showNetworkSwitcher, and the current
                // fragment may then repaint the status bar it shares with the drawer.
                slideInContainer()
                FragmentNavigator.getCurrentFragment()?.paintStatusBarIfNeeded()
            }

            override fun onDrawerStateChanged(i: Int) {}
        })

        // Only the listener is set here; the accelerometer is registered in onResume and
        // unregistered in onPause.
        shakeDetector.setOnShakeListener(ActivityShakeListener(this, 25))

        // The debug console and tools are installed only in debug builds.
        if (Config.isDebug) {
            DebugConsole.setup()
            DebugToolsHelper.setupDebugTools(this)
        }

        App.beginBoot()

        // Both buses are subscribed through ContextResolver with this activity as the view
        // context; each emission is handed to a coroutine object built with this activity.
        ContextResolver.collectOnLifecycle(
            viewContext = this,
            flow = MBApplication.getNavigationBus().subscribe(),
            coroutine = HandleNavigationCommandCoroutine(this)::invoke,
        )

        ContextResolver.collectOnLifecycle(
            viewContext = this,
            flow = MBApplication.getEventBus().subscribe(),
            coroutine = HandleEventCoroutine(this)::invoke,
        )
    }

    /**
     * Suspends realtime when enabled and clears the welcome checklist detail flag on the current
     * user, if one exists, before DESTROY ends bound streams.
     */
    public override fun onDestroy() {
        if (getHasRealtime()) {
            Realtime.suspend()
        }

        val currentUser: User? = if (User.hasCurrent()) User.current() else null
        if (currentUser != null)
        {
            currentUser.shouldShowWelcomeChecklistDetail = false
        }

        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // setIntent makes later intent reads, such as LaunchManager in onStart and onResume and
        // the update action check, see the new intent instead of the launch intent.
        setIntent(intent)
    }

    /**
     * Undoes what onResume set up: the locale receiver, the shake sensor listener and the
     * foreground flag.
     */
    override fun onPause() {
        Timber.d("Main Activity Pausing...")

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is only logged.
        try {
            unregisterReceiver(localChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.d("Could not unregister Locale Change Receiver")
        }

        AppUtil.getSensorService().unregisterListener(shakeDetector)

        MBApplication.setForeground(false)

        // The hook pauses impression tracking before PAUSE is emitted and before super.onPause.
        onPauseImplementation()
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    open fun onPauseImplementation() {
        ImpressionsTracker.getInstance().pause()
    }

    /**
     * The callback gets true only when every permission is granted; one denial gives false. For
     * example, grants of GRANTED and DENIED for code 7 call the code-7 callback with false and
     * remove it. With no stored callback or empty arrays nothing is called, and any stored entry
     * stays.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (!permissionCallbacks.containsKey(requestCode) || permissions.isEmpty() || grantResults.isEmpty()) return

        for (i in permissions.indices)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                permissionCallbacks[requestCode]?.accept(false)
                permissionCallbacks.remove(requestCode)
                return
            }
        }

        permissionCallbacks[requestCode]?.accept(true)
        permissionCallbacks.remove(requestCode)
    }

    override fun onResume() {
        Timber.d("Main Activity Resuming...")
        super.onResume()
        // RESUME is emitted before the hook and the registrations below, so streams bound in them
        // see the resumed state.
        lifecycleSubject.onNext(ActivityEvent.RESUME)

        onResumeImplementation()

        val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        registerReceiver(localChangeReceiver, intentFilter)

        // getDefaultSensor returns null on devices without an accelerometer, and then shake
        // detection stays off.
        AppUtil.getSensorService().getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
            AppUtil.getSensorService().registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI)
        }

        MBApplication.setForeground(true)

        if (getHasRealtime()) {
            Realtime.resume()
        }

        ImpressionsTracker.getInstance().resume()

        // Asks Firebase App Distribution to offer a newer release when one is available.
        FirebaseAppDistribution.getInstance().updateIfNewReleaseAvailable()

        val appUpdateManager = AppUpdateManagerFactory.create(this)

        // An intent with the action mighty_update_complete tells the update manager to finish
        // installing a downloaded update.
        if (intent.action == "mighty_update_complete") {
            appUpdateManager.completeUpdate()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Fragments are resumed by now, so cached UI actions can run against them.
        resumed = true

        FragmentNavigator.resumeCachedActivityUIActions()
    }

    /**
     * Registers itself again as the main activity on every resume; a deferred command error takes
     * precedence, and the intent handling and flex space collection fetch run only when none is
     * pending.
     */
    open fun onResumeImplementation() {
        MBApplication.setMainActivity(this)

        val commandError = MBApplication.consumeDeferredCommandErrorForResolution()
        if (commandError != null) {
            App.beginErrorResolution(this, commandError, BootStepConsumer(23), BootStepConsumer(24))
        } else {
            LaunchManager.tryHandlingIntent(this, intent)
            Network.current().fetchFlexSpaceCollections(this, NavigationAction(17), BootStepConsumer(25))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
        // Marks the activity inactive once state is saved, so isActive turns false until fragments
        // resume again.
        resumed = false
    }

    override fun onStart() {
        Timber.d("Main Activity Starting...")
        // The client connects before super.onStart and START are emitted.
        googleApiClient?.connect()
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)

        onStartImplementation()
    }

    /**
     * The current intent is also handled in onResumeImplementation when no deferred error is
     * pending, so LaunchManager may see the same intent twice.
     */
    open fun onStartImplementation() {
        LaunchManager.tryHandlingIntent(this, intent)
        AppUtil.hideKeyboard()
    }

    override fun onStop() {
        Timber.d("Main Activity Stopping...")

        // The hook runs first, clearing any deferred deep link, before the keyboard is hidden, the
        // client disconnected and STOP emitted.
        onStopImplementation()

        AppUtil.hideKeyboard()
        googleApiClient?.disconnect()
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    open fun onStopImplementation() {
        DeepLinkManager.clearDeferredLink()
    }

    /**
     * With MOBILE_HOME_NAV the main fragment shows its home nav and the drawer is untouched;
     * otherwise it follows closeDrawer's lock rules, refreshes the drawer before opening, and a
     * forced open keeps a locked drawer locked, now open.
     */
    fun openDrawer(force: Boolean) {
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
            FragmentNavigator.getMainFragment()?.showHomeNav()
        } else {
            if (drawerLayout == null) return

            if (!drawerLocked || force) {
                refreshDrawer()
                try {
                    drawerLayout?.openDrawer(Gravity.LEFT)
                    // The screen view is logged only when openDrawer does not throw.
                    ViewScreenAnalyticsEventModel(ViewScreenEvent.LEFT_NAV, ObjectType.NETWORK, Network.current().id.toString()).logEvent()
                } catch (e: IllegalArgumentException) {
                    Timber.w(e)
                }

                if (drawerLocked) {
                    drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
                }
            }
        }
    }

    fun refreshDrawer() {
        drawerHostFragment.updateViewWhenReady()
    }

    /**
     * Only logs whether the listener was present; remove drops one matching entry, leaving any
     * duplicates registered.
     */
    fun removeDrawerEventListener(listener: DrawerEventListener) {
        if (drawerEventListeners.isEmpty() || !drawerEventListeners.remove(listener)) {
            Timber.d("Tried to remove non-existent drawer event listener: $listener")
        } else {
            Timber.d("Removed drawer event listener: $listener")
        }
    }

    /**
     * When a request with the same code is pending, the call is ignored and this onNext is never
     * invoked; for example, two calls with code 3 before any result leave only the first callback
     * waiting.
     */
    fun requestPermission(requestCode: Int, onNext: MNConsumer<Boolean>, vararg permissions: String) {
        if (!permissionCallbacks.containsKey(requestCode)) {
            permissionCallbacks[requestCode] = onNext
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        // Setting statusBarColor has an effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flags are set before the color.
        window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = color.darkenBy(STATUS_BAR_DARKEN_FACTOR)
        }
    }

    fun showBugFiler() {
        // Returns when the reporter is disabled or a report is already being filed; marking filing
        // before the screenshot makes repeated triggers, such as a second shake, return early.
        if (!AppConfig.enableBugReporter() || JiraFiler.isFilingBug()) return

        JiraFiler.markFilingBug(true)
        AppModel.getInstance().screenShot = Falcon.takeScreenshotBitmap(this).scale(1000, 1000)

        FragmentNavigator.showDialog(BugReportDialog())

        val fragmentList = ArrayList<String>()
        for (i in 0..<supportFragmentManager.backStackEntryCount) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(i)
            // Unnamed back stack entries are logged as empty names so the count and the list stay
            // aligned.
            val fragmentName = backStackEntry.name ?: String.empty()
            fragmentList.add(fragmentName)
        }
        Timber.d("count = " + supportFragmentManager.backStackEntryCount + ", stack: " + fragmentList.joinToString() + " ")
    }

    /**
     * Runs only with MOBILE_HOME_NAV enabled, a drawer layout present and no lock.
     */
    fun showNetworkSwitcher() {
        if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)
            || drawerLayout == null
        ) return

        if (drawerLocked) return

        try {
            // The container slides aside before the drawer opens; onDrawerClosed slides it back
            // in.
            slideOutContainer()
            drawerLayout?.openDrawer(Gravity.LEFT)
            ViewScreenAnalyticsEventModel(ViewScreenEvent.LEFT_NAV, ObjectType.NETWORK, Network.current().id.toString()).logEvent()
        } catch (e: IllegalArgumentException) {
            Timber.w(e)
        }

        if (drawerLocked) {
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
        }
    }

    fun slideInContainer() {
        if (drawerLayout == null) {
            return
        }

        Timber.d("Sliding In Container")
        AnimationHelper.slideInFromRightEdge(containerLayout)

        // The scrim color follows dark or light theme and is set again on every slide-in.
        drawerLayout?.setScrimColor(ifDarkLight(R.color.wb_c_01, R.color.wb_l_01).resolveColor())
        containerLayout?.setElevation(Elevation.NO_ELEVATION)
    }

    fun slideOutContainer() {
        if (drawerLayout == null) {
            return
        }

        Timber.d("Sliding Out Container")
        // While the container is slid out, the scrim is cleared and the container raised to high
        // elevation.
        drawerLayout?.setScrimColor(R.color.none.resolveColor())
        containerLayout?.setElevation(Elevation.HIGH_ELEVATION)
        AnimationHelper.slideOutToRightEdge(containerLayout)
    }

    /**
     * Starts an activity for a fragment. Fragments use this method if they want to consume
     * the activity result
     */
    fun startActivityForFragmentResult(intent: Intent): String {
        // The intent is started with startActivity and no request code; the id stored on the
        // current fragment, if any, also goes into the intent under result_request_id and is
        // returned.
        val requestId = IdFactory.generate(this)
        val fragment = FragmentNavigator.getCurrentFragment()
        fragment?.prepareForFragmentResult(requestId)
        intent.putExtra("result_request_id", requestId)
        startActivity(intent)
        return requestId
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A NullPointerException from the platform start is logged rather than crashing the
        // activity.
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (npe: NullPointerException) {
            Timber.w(npe)
        }
    }

    /**
     * Lets callers bypass the fragment-aware onBackPressed above.
     */
    fun superOnBackPressed() {
        super.onBackPressed()
    }

    fun unlockDrawer() {
        enableDrawer()
    }

    override fun <T : Any?> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /**
     * Checks Google Play Services first: a user-recoverable error shows the platform dialog, any
     * other error finishes the activity, and only success starts the registration service.
     */
    fun initializeFCM() {
        val code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        if (ConnectionResult.SUCCESS != code) {
            // Check the error code and handle appropriately
            if (GooglePlayServicesUtil.isUserRecoverableError(code)) {
                GooglePlayServicesUtil.getErrorDialog(code, this, 9000)!!.show()
            } else {
                Timber.i("This device is not supported.")
                finish()
            }
        } else {
            val intent = Intent(this, RegistrationIntentService::class.java)
            startService(intent)
        }
    }

    /**
     * The handler is registered on the current fragment before that fragment starts the activity,
     * so the result can reach it by request code; with no current fragment nothing starts and the
     * handler is never called.
     */
    fun startActivityForFragmentResult(intent: Intent, resultHandler: MNTriConsumer<Int, Int, Intent?>) {
        val requestCode = IdFactory.generateActivityResultRequestCode()
        val fragment = FragmentNavigator.getCurrentFragment()
        if (fragment != null) {
            fragment.setActivityResultHandler(ActivityResultConsumer(requestCode, resultHandler, 3))
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Registered only between onResume and onPause, so a locale change arriving while paused does
     * not trigger the refresh.
     */
    private val localChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            App.refresh(this@MainActivity, BootStepConsumer(26), true, true, true, true)
        }
    }
}
