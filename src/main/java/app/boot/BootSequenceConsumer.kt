/*
 * Runs two stages of app boot through one callback class, with the stage fixed by which
 * constructor built it. In the config stage, a successful AppConfigResult starts the services and
 * the session, then branches on the session state. A failed one reports true and picks a
 * connection-lost, upgrade or terminal-failure path by error code. The restore stage reports true
 * and then calls App.finishBoot.
 */
package app.boot

import app.relay.RelayConsumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import java.io.Serializable

/**
 *  Boot sequence callback. In mode 0 it handles the result of fetching the
 *  [AppConfig] and starts restoring the user session when one is pending;
 *  in mode 1 it handles the restored session and finishes the boot.
 *  The boolean outcome is passed to [consumer].
 */
class BootSequenceConsumer<T> : MNConsumer<T>, Serializable {
    /**
     * Only the constructors set this, to 0 or 1; acceptThrows treats 0 as the config stage and
     * every other value as the restore stage.
     */
    val mode: Int
    val consumer: MNConsumer<Boolean>
    val subscriptionHandler: SubscriptionHandler

    /**
     * Argument order alone picks the stage: consumer first gives mode 1, so swapping the arguments
     * of a call switches it to the other constructor.
     */
    constructor(
        consumer: MNConsumer<Boolean>,
        subscriptionHandler: SubscriptionHandler
    ) {
        mode = 1
        this.consumer = consumer
        this.subscriptionHandler = subscriptionHandler
    }

    override fun acceptThrows(argument: T) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if this stage receives anything other than an
                // AppConfigResult.
                val result = argument as AppConfigResult

                if (result.isSuccess) {
                    App.setState(AppState.BOOT)

                    // Initialize the push notification service
                    Timber.d("Initializing FCM Token...")
                    MBApplication.mainActivity.initializeFCM()

                    // Resume the Impressions Tracker
                    Timber.d("Initializing Impression Tracker...")
                    ImpressionsTracker.instance.resume()

                    Timber.d("Initializing App Session...")
                    // Runs only after a successful config, and before the switch below reads
                    // AppSession.currentState.
                    AppSession.initialize(AppConfig.getPrimaryNetwork())

                    // Restore a pending session, otherwise report the outcome right away
                    when (AppSession.currentState) {
                        1 -> {
                            Timber.d("Restoring Session...")
                            // The consumer is not called here; it is passed to AppSession.restore
                            // inside RelayConsumer(14, …).
                            AppSession.restore(subscriptionHandler, RelayConsumer(14, consumer))
                        }
                        2 -> {
                            Timber.e("Session Refreshed Failed: Application Authorization Rejected!")
                            // The consumer gets true before App.beginTerminalFailure starts.
                            consumer.accept(true)

                            App.beginTerminalFailure()
                        }
                        11 -> {
                            // No member is signed in: the app's network waits as the one to sign in or up to.
                            AppSession.demoteCurrentNetwork()
                            consumer.accept(false)
                        }
                        else -> {
                            consumer.accept(false)
                        }
                    }
                } else {
                    Timber.e("Boot Sequence Failure. Configuration Error Code: " + result.errorCode)

                    // Every failure code first reports true to the consumer, before the branch
                    // below runs.
                    consumer.accept(true)
                    when (result.errorCode) {
                        2 -> {
                            App.beginConnectionLost()
                        }
                        10 -> {
                            App.beginUpgradeRequired(
                                AppConfig.getBootMessage()
                            )
                        }
                        else -> {
                            with(FirebaseCrashlytics.getInstance()) {
                                // Only failures with codes other than 2 and 10 reach Crashlytics,
                                // as result.originalError, before the terminal failure begins.
                                recordException(result.originalError)
                            }
                            App.beginTerminalFailure()
                        }
                    }
                }
            }
            else -> {
                Timber.d("Session Restore Complete. Concluding Reboot Sequence...")

                MNCallback.safeInvoke(consumer, true)
                // BootStepConsumer mode 6 has an empty branch, so whatever finishBoot passes back
                // to it is ignored.
                App.finishBoot(subscriptionHandler, BootStepConsumer(6))
            }
        }
    }

    constructor(
        subscriptionHandler: SubscriptionHandler,
        consumer: MNConsumer<Boolean>
    ) {
        mode = 0
        this.subscriptionHandler = subscriptionHandler
        this.consumer = consumer
    }
}
