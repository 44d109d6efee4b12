package com.syrino.android.app.navigation.deeplink

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.contexts.services.MNFCMListenerService
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Routes the link the app was launched with: a link opened from outside (a VIEW intent's data)
 * or a push notification's link extra. Until the main screen has put up its first destination
 * ([State.READY]) the launch link is kept, and
 * [handleDeferredIntentOrDeepLink] routes it then.
 */
object LaunchManager {

    enum class State {
        /** The main screen isn't showing a destination yet; launch links wait. */
        WAITING,

        /** Launch links are routed as they come. */
        READY,
    }

    private var state = State.WAITING

    /** A launch intent whose link waits for [State.READY]. */
    private var deferredIntent: Intent? = null

    /** Marks an intent whose link was taken, since the activity hands the same intent in on every start and resume. */
    private const val EXTRA_LAUNCH_HANDLED = "launch_manager_handled"

    @JvmStatic
    fun updateState(newState: State) {
        Timber.d("Launch state: %s -> %s", state, newState)
        state = newState
    }

    /** Routes [intent]'s link once; before [State.READY] it is kept for later. */
    @JvmStatic
    fun tryHandlingIntent(activity: MainActivity, intent: Intent?) {
        if (intent == null || intent.getBooleanExtra(EXTRA_LAUNCH_HANDLED, false)) return
        val link = linkOf(intent) ?: return
        intent.putExtra(EXTRA_LAUNCH_HANDLED, true)
        if (state != State.READY) {
            Timber.d("Launch link waits for the main screen: %s", link)
            deferredIntent = intent
            return
        }
        Timber.d("Routing launch link for %s: %s", activity.javaClass.simpleName, link)
        DeepLinkManager.handleLink(link, showSpinner = true, showError = true, clearDeferred = true, isSourceExternal = true)
    }

    /**
     * The main screen has its first destination: routes the kept launch link, or else the deep
     * link [DeepLinkManager] deferred, and reports the result to [onResult].
     */
    @JvmStatic
    fun handleDeferredIntentOrDeepLink(onResult: (DeepLinkResult) -> Unit, showSpinner: Boolean, showError: Boolean) {
        updateState(State.READY)
        val link = deferredIntent?.let { linkOf(it) }
        deferredIntent = null
        if (link != null) {
            if (showSpinner) LoadingDialog.showDark()
            DeepLinkManager.handleLink(link, clearDeferred = true, onResult = MNConsumer { result ->
                if (showSpinner) LoadingDialog.close()
                if (showError) result.showErrorIfNeeded()
                onResult(result)
            }, isSourceExternal = true)
        } else {
            DeepLinkManager.handleDeferredLink(MNConsumer { result -> onResult(result) }, showSpinner, showError)
        }
    }

    private fun linkOf(intent: Intent): String? =
        intent.dataString?.takeIf { it.isNotBlank() }
            ?: intent.getStringExtra(MNFCMListenerService.NOTIFICATION_LINK)?.takeIf { it.isNotBlank() }
}
