package com.syrino.android.app.managers

import app.boot.BootSequenceConsumer
import app.boot.BootStepConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.AppState
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The app's lifecycle: the boot (configuration, then the saved session), the screen it leads to,
 * and the failure, refresh, switch and sign-out paths that start it again.
 */
object App {

    private var state = AppState.UNINITIALIZED

    @JvmStatic
    fun getCurrentState(): AppState = state

    @JvmStatic
    fun setState(newState: AppState) {
        Timber.d("App State: %s -> %s", state, newState)
        state = newState
    }

    @JvmStatic
    fun isErrorState(): Boolean = state == AppState.ERROR

    @JvmStatic
    fun isFailedState(): Boolean = state == AppState.FAILED

    /** True once the boot is over and the signed-in network's screens run. */
    @JvmStatic
    fun isNormalState(): Boolean = state == AppState.NORMAL

    @JvmStatic
    fun initialize() {
        setState(AppState.PRE_BOOT)
    }

    /** Fetches the configuration; [BootSequenceConsumer] restores the saved session from it. */
    @JvmStatic
    fun beginBoot() {
        val handler = MBApplication.mainActivity
        AppConfig.fetch(handler, BootSequenceConsumer<AppConfigResult>(handler, MNConsumer<Boolean> { stop ->
            // false: no session to restore, so the boot ends on the signed-out screen
            if (!stop) finishBoot(handler, BootStepConsumer(6))
            else if (AppSession.hasCurrentUser) finishBoot(handler, BootStepConsumer(6))
        }))
    }

    /** Carries the boot on from onboarding: restores the session of [networkId], or the current one. */
    @JvmStatic
    fun continueBoot(networkId: Long?, onComplete: MNConsumer<Boolean>) {
        setState(AppState.ADVANCED_BOOT)
        val handler = MBApplication.mainActivity
        val next = BootSequenceConsumer<AppSessionResult>(onComplete, handler)
        when {
            networkId != null -> AppSession.activateSession(handler, networkId, { result -> next.accept(result) })
            AppSession.hasUserToken -> AppSession.restore(handler, next)
            // No session to restore: onboarding goes on from the screen that asked (the splash),
            // on a single-tenant build towards the app's own network.
            else -> {
                setState(AppState.ONBOARDING)
                MNCallback.safeInvoke(onComplete, false)
                if (!Config.SUPPORT_MULTIPLE_COMMUNITIES) AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())
                ExternalOnboarding.navigator.currentStrategy.goForward()
            }
        }
    }

    /** Shows the screen the session leads to: the network when signed in, onboarding otherwise. */
    @JvmStatic
    fun finishBoot(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>) {
        if (isFailedState()) return
        if (AppSession.isLoggedIn) {
            launchAppCore(true)
            MNCallback.safeInvoke(onComplete, true)
        } else {
            Timber.d("No session: starting onboarding")
            setState(AppState.ONBOARDING)
            // The launch strategy shows the splash (through the onboarding host); the splash asks it for its model.
            ExternalOnboarding.navigator.beginStrategy(
                if (Config.SUPPORT_MULTIPLE_COMMUNITIES) ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT else ExternalOnboardingStrategy.LAUNCH_SINGLE_TENANT,
                ExternalOnboardingScreen.SPLASH, isNewVector = true)
            MNCallback.safeInvoke(onComplete, false)
        }
    }

    /** Opens the current network's main screen; without [skipBoot] the session is refreshed first. */
    @JvmStatic
    fun launchAppCore(skipBoot: Boolean) {
        if (!skipBoot) {
            refresh(MBApplication.mainActivity, MNConsumer { refreshed -> if (refreshed) launchAppCore(true) }, false, true, true, true)
            return
        }
        setState(AppState.PRE_NORMAL)
        AppSession.finalizeSession(AppSession.userToken)
        FragmentNavigator.showFragment(MainFragment())
        setState(AppState.NORMAL)
    }

    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(message: String = "") {
        setState(AppState.FAILED)
        BootStepConsumer<String>(4).accept(message)
    }

    @JvmStatic
    fun beginConnectionLost() {
        setState(AppState.ERROR)
        BootStepConsumer<String>(4).accept(CommandError.genericError().message.orEmpty())
    }

    @JvmStatic
    fun beginUpgradeRequired(message: String) {
        setState(AppState.FAILED)
        BootStepConsumer<String>(4).accept(message)
    }

    /** Refreshes the session after [error]; signed-out sessions start the boot again. */
    @JvmStatic
    fun beginErrorResolution(activity: MainActivity, error: CommandError, onResolved: MNConsumer<AppSessionResult>, onFailed: MNConsumer<CommandError>) {
        setState(AppState.ERROR)
        Timber.w("Resolving error: %s", error.message)
        AppSession.refresh(activity, MNConsumer { result ->
            if (result.isSuccess) {
                setState(AppState.NORMAL)
                MNCallback.safeInvoke(onResolved, result)
            } else {
                MNCallback.safeInvoke(onFailed, error)
                beginBoot()
            }
        })
    }

    @JvmStatic
    fun beginMembershipValidation(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>) {
        AppSession.refresh(handler, onComplete)
    }

    @JvmStatic
    fun refresh(activity: MainActivity, onComplete: MNConsumer<Boolean>, showLoading: Boolean, refreshNetworkFirst: Boolean, refreshDrawer: Boolean, reportErrors: Boolean) {
        if (showLoading) LoadingDialog.showDark()
        AppSession.refresh(activity, refreshNetworkFirst, MNConsumer { result ->
            if (refreshDrawer && result.isSuccess) activity.refreshDrawer()
            if (reportErrors && !result.isSuccess) Timber.w("Refresh failed: %s", result.errorCode)
            MNCallback.safeInvoke(onComplete, result.isSuccess)
        })
    }

    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler, networkId: Long, onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Switching to network %d", networkId)
        AppSession.activateSession(handler, networkId, { result ->
            if (result.isSuccess) launchAppCore(true)
            MNCallback.safeInvoke(onComplete, result)
        })
    }

    @JvmStatic
    fun leaveNetwork(fragment: MBFragment, onComplete: MNConsumer<Boolean>) {
        AppSession.terminateAccount(fragment, MNConsumer { left ->
            if (!left.isSuccess) return@MNConsumer MNCallback.safeInvoke(onComplete, false)
            AppSession.terminateSession(fragment, false, MNConsumer { result ->
                MNCallback.safeInvoke(onComplete, result.isSuccess)
                beginBoot()
            })
        })
    }

    @JvmStatic
    @JvmOverloads
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = MNConsumer { }) {
        AppSession.terminateSession(handler, true, MNConsumer { result ->
            MNCallback.safeInvoke(onComplete, result.isSuccess)
            setState(AppState.PRE_BOOT)
            beginBoot()
        })
    }
}
