/*
 * Sets up process-wide state when the app starts and lets any code reach it through the companion.
 * onCreate stores the instance and the application context, starts Firebase, gives CommandExecutor
 * a way to read the auth token, and installs CrashHandler2 as the default uncaught-exception
 * handler while keeping the one it replaces. The event bus, scope and image loader are built the
 * first time they are read. The main activity and the foreground flag stay unset until their
 * setters are called.
 */
package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import coil.ImageLoader
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.TechDebt
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.messages.MessageBus
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.utils.IntercomUtil
import io.intercom.android.sdk.push.IntercomPushClient
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The application: holds the process-wide buses, scope and image loader, the running
 * [MainActivity], and passes uncaught exceptions on to the crash reporter.
 */
class MBApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Both lateinit fields are set here, so reading mbApplicationInstance or context before
        // onCreate throws UninitializedPropertyAccessException.
        mbApplicationInstance = this
        appContext = applicationContext
        TechDebt.attach(this)
        FirebaseApp.initializeApp(this)
        // The token is worked out on each call: the current network's user token, or the app token
        // when that one is empty.
        CommandExecutor.authTokenSupplier = {
            AppSession.getUserToken(AppSession.currentNetwork.id).ifEmpty { AppConfig.appToken }
        }
        if (Config.isDebug) {
            Timber.plant(Timber.DebugTree())
        }
        // Once per process: a second application object (as in tests) would chain the handler to itself.
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !is CrashHandler2) {
            // Kept so handleUncaughtException can pass the exception on after logging and
            // recording it.
            previousHandler = current
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler2())
        }
    }

    companion object {
        lateinit var mbApplicationInstance: MBApplication
        private lateinit var appContext: Context
        /**
         * Null until setMainActivity; the mainActivity getter throws while it is null.
         */
        private var activity: MainActivity? = null
        private var foreground = false
        private var deferredCommandError: CommandError? = null
        /**
         * Stays null when no handler was installed before, and then nothing is passed on.
         */
        private var previousHandler: Thread.UncaughtExceptionHandler? = null

        var tracker: Tracker? = null
        var customTracker: Tracker? = null

        @get:JvmName("eventBusValue")
        val eventBus: EventBus by lazy { ContextInitializer(0).invoke() as EventBus }

        @get:JvmName("scopeValue")
        val scope: CoroutineScope by lazy { ContextInitializer(1).invoke() as CoroutineScope }

        val imageLoader: ImageLoader by lazy { ContextInitializer(2).invoke() as ImageLoader }

        /**
         * Unlike the lazy values above, created with the companion.
         */
        @get:JvmName("navigationBusValue")
        val navigationBus: MessageBus<NavigationCommand> = MessageBus()

        @get:JvmName("contextValue")
        val context: Context
            get() = appContext

        @get:JvmName("mainActivityValue")
        val mainActivity: MainActivity
            get() = checkNotNull(activity) { "MainActivity has not been created yet" }

        @get:JvmName("mainActivityInitialized")
        val isMainActivityInitialized: Boolean
            get() = activity != null

        @get:JvmName("foreground")
        val isForeground: Boolean
            get() = foreground

        @JvmStatic fun getContext(): Context = appContext
        @JvmStatic fun getEventBus(): EventBus = eventBus
        @JvmStatic fun getScope(): CoroutineScope = scope
        @JvmStatic fun getNavigationBus(): MessageBus<NavigationCommand> = navigationBus
        @JvmStatic fun getMainActivity(): MainActivity = mainActivity
        @JvmStatic fun isMainActivityInitialized(): Boolean = isMainActivityInitialized
        @JvmStatic fun isForeground(): Boolean = foreground

        @JvmStatic
        fun setMainActivity(mainActivity: MainActivity) {
            activity = mainActivity
        }

        @JvmStatic
        fun setForeground(isForeground: Boolean) {
            foreground = isForeground
        }

        /** Hands over, once, an error that was kept until the app could show its resolution. */
        @JvmStatic
        fun consumeDeferredCommandErrorForResolution(): CommandError? =
            deferredCommandError.also { deferredCommandError = null }

        /**
         * Logs the exception, records it in Crashlytics, then hands it to the handler that was
         * replaced in onCreate.
         */
        fun handleUncaughtException(thread: Thread, exception: Throwable) {
            Timber.e(exception, "Uncaught exception on thread %s", thread.name)
            FirebaseCrashlytics.getInstance().recordException(exception)
            previousHandler?.uncaughtException(thread, exception)
        }

        fun initializeIntercom() {
            IntercomUtil.registerUser()
        }

        fun handleIntercomPush(client: IntercomPushClient, data: Map<String, String>) {
            // Needs onCreate to have run, since it reads mbApplicationInstance.
            client.handlePush(mbApplicationInstance, data)
        }

        fun sendIntercomToken(client: IntercomPushClient, token: String) {
            client.sendTokenToIntercom(mbApplicationInstance, token)
        }
    }
}
