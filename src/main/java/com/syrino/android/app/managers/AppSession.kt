/*
 * Keeps one app-wide sign-in session: the current, intermediate and previous network and user, a
 * per-network map of user tokens saved to shared preferences, and a numeric session state.
 * initialize restores the tokens and picks a starting state. Sign-in and sign-up both run against
 * the intermediate network: takeToken promotes it to current, stores the token and calls
 * activateSession. activateSession fetches the network and user, and finalizeSession then resets
 * the global models, restarts realtime and sets state 100. terminateSession signs out and
 * cleanUpTerminatedSession tears everything down to state 10, while refresh and synchronize refuse
 * to run in state 10.
 */
package com.syrino.android.app.managers

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.mfa.fragments.MFAContainerNavigation
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.quiz.data.QuizQuestions
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.services.ReactionsServiceImpl
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * As an object, every caller shares this single set of fields, and the JvmStatic members are
 * reachable from Java as static members.
 */
object AppSession
{
    // Holds an AppSessionState value
    @JvmStatic
    var currentState: Int = 0
        // Writes from outside this object go through changeState, so every transition is logged.
        private set

    // Maps a network id to that network's user token. Only initialize and mapUserToken write it,
    // and mapUserToken never stores an empty token.
    private var userTokens: MutableMap<Long, String> = mutableMapOf()

    @JvmStatic
    var intermediateNetwork: Network = Network.EMPTY
        private set

    @JvmStatic
    var currentNetwork: Network = Network.EMPTY

    @JvmStatic
    var currentUser: User = User.empty()

    // Cleared together with ExternalOnboarding when the current network's session is cleaned up.
    val membershipStatus: ExternalMembershipStatus = ExternalMembershipStatus()

    @JvmStatic
    var previousNetwork: Network = Network.EMPTY

    @JvmStatic
    var previousUser: User = User.empty()

    fun changeState(state: Int)
    {
        // Logs both ends of the transition via AppSessionState display strings, for example [old]
        // --> [new], before the field changes.
        Timber.d("State Change: [${AppSessionState.getDisplayString(currentState)}] --> [${AppSessionState.getDisplayString(state)}]")
        currentState = state
    }

    fun activateSession(
            handler: SubscriptionHandler,
            networkId: Long,
            onComplete: (AppSessionResult) -> Unit,
            mfaRequired: Boolean = false,
            mfaTotpSetup: MFATotpSetup = MFATotpSetup()
    )
    {
        Timber.d("Activating Session for Network $networkId")

        // Any negative id is rejected here, while 0 passes this check and goes on to the token
        // lookup.
        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete.invoke(AppSessionResult.invalidArgument())
            return
        }

        // A token must already be mapped for this network, for instance by takeToken or
        // activateSessionWithMuat; without one the caller gets invalidSession and nothing is
        // fetched.
        if (!hasUserToken(networkId))
        {
            Timber.w("Could not find a saved user token for the provided network ID!")
            onComplete.invoke(AppSessionResult.invalidSession())
            return
        }

        val userToken = getUserToken(networkId)
        // The two tasks below are only registered here; they run when tasks.execute is called
        // inside onNetworkAndUserRetrieved.
        val tasks = ParallelExecutor()

        var network: Network? = null
        var user: User? = null
        val errorReceived: AtomicBoolean = AtomicBoolean(false)

        /**
         * Begin fetching the network and the user simultaneously.
         */
        tasks.addTask(ParallelExecutor.ParallelTask("Fetching Network", true) { task ->
            NetworkPresenter.getNetwork(handler, networkId, userToken,
                { fetchedNetwork ->
                    network = fetchedNetwork
                    // Each task records its result in a captured local and then completes, so the
                    // completion block can read it.
                    task.complete()
                },
                {
                    errorReceived.set(true)
                    // complete() is also called on failure so the execute block still runs; the
                    // local stays null there and the block turns that into invalidSession.
                    task.complete()
                })
        })

        tasks.addTask(ParallelExecutor.ParallelTask("Fetching User", true) { task ->
            NetworkPresenter.getCurrentUser(handler, networkId, userToken,
                { fetchedUser ->
                    user = fetchedUser
                    task.complete()
                },
                {
                    errorReceived.set(true)
                    task.complete()
                })
        })

        /**
         * Configure the next step to run if both the user and network are available.
         */
        val onNetworkAndUserRetrieved: () -> Unit = {
            tasks.execute {
                // The captured vars are copied into vals so the null check below smart-casts them.
                val fetchedNetwork = network
                val fetchedUser = user
                if (fetchedNetwork == null || fetchedUser == null)
                {
                    onComplete(AppSessionResult.invalidSession())
                }
                else
                {
                    // Both fields are set before finalizeSession, because it maps the token under
                    // currentNetwork.id and reads currentUser for Crashlytics, analytics and the
                    // avatar preload.
                    currentNetwork = fetchedNetwork
                    currentUser = fetchedUser
                    finalizeSession(getUserToken(networkId))
                    // Ready state 100 is reached only after finalizeSession has returned, so
                    // isLoggedIn cannot turn true while the models are still being reset.
                    changeState(100)
                    onComplete(AppSessionResult.success())
                }
            }
        }

        // When MFA is required only the network is fetched, and onNetworkAndUserRetrieved runs
        // only once the prompt has verified the second factor; otherwise onComplete gets the
        // prompt's result.
        if (mfaRequired)
        {
            // Before the second factor is verified, only the network is fetched. The user is not
            // requested until the prompt succeeds and onNetworkAndUserRetrieved executes both
            // tasks, which fetch the network again as well.
            NetworkPresenter.getNetwork(handler, networkId, false,
                    { fetchedNetwork ->
                        network = fetchedNetwork
                        // The user token is handed to the MFA prompt as its one-time token.
                        showMfaPrompt(userToken, mfaTotpSetup) { result -> if (result.isSuccess) onNetworkAndUserRetrieved() else onComplete(result) }
                    },
                    { error -> onComplete(AppSessionResult.error(error)) })
        }
        else
        {
            // Without MFA both fetches start straight away.
            onNetworkAndUserRetrieved()
        }
    }

    @JvmStatic
    fun activateSessionWithMuat(
            handler: SubscriptionHandler,
            networkId: Long,
            muat: String,
            onComplete: (AppSessionResult) -> Unit
    )
    {
        Timber.d("Activating Session for Network $networkId with MUAT")

        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete.invoke(AppSessionResult.invalidArgument())
            return
        }

        // The MUAT is stored as the network's user token only after resolveMuat succeeds, so a
        // rejected MUAT leaves the token map untouched.
        NetworkPresenter.resolveMuat(handler, networkId, muat,
            {
                mapUserToken(networkId, muat)
                // Called without the MFA arguments, so they take their defaults and no prompt is
                // shown on this path.
                activateSession(handler, networkId, onComplete)
            },
            { error -> onComplete(AppSessionResult.error(error)) })
    }

    @SuppressLint("CheckResult")
    fun authorizeFacebook(user: ExternalUserCredentials,
                          onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // The result is not kept, hence the CheckResult suppression. Errors arrive as a Throwable
        // and are wrapped in a CommandError.
        ExternalFacebookPresenter.authenticate().subscribe(
            { onSuccess.run() },
            { throwable -> MNCallback.safeInvoke(onError, CommandError(throwable)) }
        )
    }

    fun authorizeGoogle(user: ExternalUserCredentials,
                        onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // onError is handed through unchanged, while success is turned into the MNAction call.
        ExternalGoogleSignInHandler.startSignIn(
            { onSuccess.run() },
            onError
        )
    }

    fun authorizeLinkedIn(user: ExternalUserCredentials,
                          onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        val linkedInDialog = ExternalLinkedInDialog()
        // Everything is decided when the dialog is dismissed: an error set on the dialog wins, and
        // otherwise its access token is copied into the credentials before onSuccess runs.
        linkedInDialog.addOnDismissListener {
            val error = linkedInDialog.error
            if (error != null)
            {
                MNCallback.safeInvoke(onError, error)
            }
            else
            {
                user.linkedInAccessToken = linkedInDialog.accessToken
                onSuccess.run()
            }
        }
        linkedInDialog.show()
    }

    fun authorizeSso(user: ExternalUserCredentials,
                          title: MNString,
                          authUrl: String,
                          onSuccess: MNAction,
                          onError: MNConsumer<CommandError>)
    {
        val dialog = ExternalSSOAuthDialog.create(title, authUrl)
        dialog.addOnDismissListener {
            // Success is judged only by whether the credentials hold external credentials after
            // dismissal. Any other outcome, including closing the dialog, gives an empty
            // CommandError.
            if (user.hasExternalCredentials())
            {
                onSuccess.run()
            }
            else
            {
                MNCallback.safeInvoke(onError, CommandError())
            }
        }

        FragmentNavigator.showDialog(dialog)
    }

    fun cleanUpTerminatedSession(networkId: Long)
    {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")

        /**
         * Terminate non-network-related resources.
         */
        // Trash sticky navigation
        Timber.d("Cleaning Up Sticky Space")
        // The sticky navigation destination is removed for any network id, not just the current
        // one.
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())

        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)

        Timber.d("Removing User Token...")
        // An empty token makes mapUserToken drop this network's entry and re-save the map, so a
        // later hasUserToken(networkId) returns false.
        mapUserToken(networkId, "")

        // For a network that is not the current one, the cleanup ends after removing the saved
        // network and the token.
        if (networkId != currentNetwork.id)
        {
            return
        }

        /**
         * Terminate singleton-based resources.
         */
        Timber.d("-- This is the Current Network --")
        // Sent on the application event bus in the application scope.
        MBApplication.eventBus.send(PipWindowForceCloseEvent(), MBApplication.scope)

        Timber.d("Stopping Realtime Communication...")
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Synchronizing Network Switcher Indicators")

        // This must come before NotificationManager.clear() and the currentUser reset below, since
        // it copies their unread counts into this network's switcher indicator.
        IndicatorsRepository.networkSwitcherIndicators.firstOrNull { it.networkId == networkId }
            ?.apply {
                unreadMessageCount = currentUser.unreadChatCount
                unreadNotificationCount = NotificationManager.getUnreadNotificationsCount()
            }

        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().cleanUpWhenSignOut()
        Conversations.reset()
        Presence.clear()
        Spaces.onSessionTerminate()
        IndicatorsRepository.clear()
        UserReactionsRepository.clearAllReactions()
        Feed.onSessionTerminate()
        QuizQuestions.onSessionTerminate()
        SearchResults.clear()

        Timber.d("Cleaning Up WebView...")
        HtmlComponent.clearCacheAndCookies()

        Timber.d("Clearing Current User...")
        // The user and network are reset only after every step above that reads them.
        currentUser = User.empty()

        Timber.d("Clearing Current Network...")
        currentNetwork = Network.EMPTY

        Timber.d("Clearing Crashlytics...")
        FirebaseCrashlytics.getInstance().setUserId("")
        IntercomUtil.logoutUser()

        Timber.d("Shutting down Datadog RUM...")
        DatadogTracker.disableRUM()

        // Clear ExternalOnboarding
        ExternalOnboarding.clear()
        membershipStatus.clear()

        Timber.d("Updating State...")
        // State 10 is the one initialize uses when there is no primary network, which makes
        // refresh and synchronize refuse to run.
        changeState(10)
    }

    fun createNetwork(
        handler: SubscriptionHandler,
        user: ExternalUserCredentials,
        network: ExternalNetworkRegistration,
        onComplete: MNConsumer<AppSessionResult>
    )
    {
        Timber.d("Creating New Network...")
        // The request body is built from both the user credentials and the registration. The
        // session fields are not touched here, so success only reports that the network was
        // created.
        NetworkPresenter.createNetwork(handler,
            UserBody.create(user, network),
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
    }

    fun restoreUserMembership(
        handler: SubscriptionHandler,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        Timber.d("Attempting to restore user network membership...")

        // Only the outcome is forwarded; no session field changes here.
        NetworkPresenter.restoreNetworkMembership(handler,
            { onSuccess.run() },
            { error -> MNCallback.safeInvoke(onError, error) })
    }

    fun finalizeSession(accessToken: String)
    {

        Timber.d("Finalizing New Session...")

        // Previous values exist only after promoteIntermediateNetwork, so on a first sign-in this
        // sync is skipped.
        if (hasPreviousNetwork && previousUser.isValid)
        {
            Timber.d("Synchronizing previous Network Switcher Indicators")
            IndicatorsRepository.networkSwitcherIndicators.firstOrNull { it.networkId == previousNetwork.id }
                ?.apply {
                    unreadMessageCount = previousUser.unreadChatCount
                    unreadNotificationCount = previousUser.unreadNotificationCount
                }
        }

        Timber.d("Resetting Global Models...")
        // The global models are reset before the new session is wired up, so nothing from the
        // earlier user carries over. Reactions are then re-initialised and POST reactions fetched
        // in the application scope.
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.reset()
        Presence.clear()
        IndicatorsRepository.clear()
        UserReactionsRepository.clearAllReactions()
        UserReactionsRepository.initialize(ReactionsServiceImpl())
        UserReactionsRepository.fetchReactions(TargetableType.POST, MBApplication.scope)
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()
        QuizQuestions.onSessionInitialize()
        // The earlier session's channels are unregistered and realtime stopped here, then resumed
        // and re-registered below for the new user.
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Mapping User Token...")
        // currentNetwork must already be the new network here, because the token is keyed by its
        // id.
        mapUserToken(currentNetwork.id, accessToken)

        Timber.d("Configuring Crashlytics...")
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())
        IntercomUtil.registerUser()

        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()

        Timber.d("Setting Network as Primary...")
        // Stored as the primary network, the value that initialize later receives.
        AppConfig.primaryNetwork = currentNetwork

        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

    @JvmStatic
    fun intermediateSignIn(handler: SubscriptionHandler, user: ExternalUserCredentials, onComplete: MNConsumer<AppSessionResult>)
    {
        // setIntermediateNetwork must have stored a valid network first; otherwise the caller gets
        // invalidPrecondition and no request is made.
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // The credentials are exchanged for a token on the intermediate network; takeToken then
        // handles MFA, promotion and activation.
        NetworkPresenter.userAccessToken(handler, intermediateNetwork.id,
            UserAccessTokenBody.createFromCredentials(user),
            { response -> takeToken(handler, response, onComplete) },
            { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
    }

    /** Promotes the intermediate network, stores [response]'s token and activates the session (sign-in and sign-up). */
    private fun takeToken(handler: SubscriptionHandler, response: UserTokenData, onComplete: MNConsumer<AppSessionResult>)
    {
        // The order matters. Promoting first makes currentNetwork.id the intermediate id, so the
        // token is stored under it and activateSession's hasUserToken check finds it.
        // activateSession runs without MFA because the factor is already verified.
        val proceed = {
            promoteIntermediateNetwork()
            mapUserToken(currentNetwork.id, response.tokenString)
            activateSession(handler, currentNetwork.id, { result -> MNCallback.safeInvoke(onComplete, result) })
        }
        // With MFA required the token is taken only once the prompt (or the setup) has verified it.
        if (response.mfaRequired)
            // If the prompt is cancelled, the intermediate network is not promoted and no token is
            // stored.
            showMfaPrompt(response.tokenString, response.mfaTotpSetup) { result -> if (result.isSuccess) proceed() else MNCallback.safeInvoke(onComplete, result) }
        else
            proceed()
    }

    @JvmStatic
    fun intermediateSignUp(handler: SubscriptionHandler, user: ExternalUserCredentials, onComplete: MNConsumer<AppSessionResult>)
    {
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Both sign-up paths finish the same way: promote, store the token, then activate (as at sign-in, after two-factor).
        val onTerms: (UserTokenData) -> Unit = { response -> takeToken(handler, response, onComplete) }

        // Users with external credentials or a mobile user access token get a token directly; the
        // true flag marks that request as a sign-up.
        if (user.hasExternalCredentials() || user.hasMobileUserAccessToken())
        {
            Timber.d("Signing up with Token Credentials...")
            NetworkPresenter.userAccessToken(handler, intermediateNetwork.id,
                UserAccessTokenBody.createFromCredentials(user, true),
                { response -> onTerms(response) },
                { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
        }
        else
        {
            Timber.d("Signing up with Regular Credentials...")
            // Regular credentials register a new user; the body is built with a null network,
            // unlike in createNetwork.
            NetworkPresenter.registerNewUser(
                handler,
                intermediateNetwork.id,
                UserBody.create(user, null),
                { response -> onTerms(response) },
                { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) }
            )
        }
    }

    internal fun promoteIntermediateNetwork()
    {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        // The outgoing network and user are kept so finalizeSession can write their unread counts
        // to the switcher indicators.
        previousNetwork = currentNetwork
        previousUser = currentUser
        currentNetwork = intermediateNetwork
        // Emptied so that hasIntermediateNetwork turns false once the network has become current.
        intermediateNetwork = Network.EMPTY
    }

    internal fun refreshNetwork(handler: SubscriptionHandler?, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        // The network refreshes itself; only its outcome is turned into an AppSessionResult.
        currentNetwork.refresh(handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // This overload always refreshes the network before the user.
        refresh(handler, true, onComplete)
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler?, refreshNetworkFirst: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only state 10 is rejected, so states 1, 11 and 100 may all refresh.
        if (currentState == 10)
        {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Refreshing the user is the step that sets state 100, so a refresh started in state 1
        // ends in the ready state.
        val refreshUser = MNAction {
            currentUser.refresh(handler,
                {
                    changeState(100)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                },
                { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.userFetchFailure(error)) })
        }

        // With refreshNetworkFirst, a failed network refresh is reported as is and the user is not
        // fetched.
        if (refreshNetworkFirst)
        {
            refreshNetwork(handler, { result ->
                if (result.isSuccess)
                {
                    refreshUser.run()
                }
                else
                {
                    MNCallback.safeInvoke(onComplete, result)
                }
            })
        }
        else
        {
            refreshUser.run()
        }
    }

    @JvmStatic
    fun restore(handler: SubscriptionHandler?, onComplete: MNConsumer<AppSessionResult>)
    {
        // restore is refresh without the network step, relying on the currentNetwork already held,
        // for example the primary network set by initialize.
        refresh(handler, false, { result -> MNCallback.safeInvoke(onComplete, result) })
    }

    @JvmStatic
    fun setIntermediateNetwork(network: Network)
    {
        // An invalid network is ignored with only a warning, so any intermediate network already
        // set stays in place.
        if (!network.isValid)
        {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }
        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    /**
     * Set/replace the intermediate network by id
     */
    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler, networkId: Long, onResult: MNConsumer<AppSessionResult>)
    {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        NetworkPresenter.getNetwork(handler, networkId, false,
            { network ->
                setIntermediateNetwork(network)
                // onResult gets success whenever the fetch succeeds, whether or not the fetched
                // network passed the validity check above.
                MNCallback.safeInvoke(onResult, AppSessionResult.success())
            },
            { error -> MNCallback.safeInvoke(onResult, AppSessionResult.error(error)) })
    }

    /**
     * Re-retrieves the current user on SSO networks; other networks are redirected to a refresh.
     */
    @JvmStatic
    fun synchronize(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // States 10 and 11 are refused; initialize sets them when there is no primary network or
        // no token for it.
        if (currentState == 10)
        {
            Timber.w("Attempted to synchronize the user without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        if (currentState == 11)
        {
            Timber.w("Attempted to synchronize the user without a current user!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Non-SSO networks go to the one-argument refresh, which also refreshes the network first.
        if (!Network.current().isSSO)
        {
            Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
            refresh(handler, onComplete)
            return
        }

        NetworkPresenter.synchronizeSSOUser(handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
    }


    @JvmStatic
    fun terminateAccount(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // 100 is the session ready state
        if (currentState != 100)
        {
            // Account deletion is allowed only in ready state 100.
            Timber.d("Can not delete the current user account outside of a session ready state!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Only the membership deletion request is made here; no local session field is changed on
        // either outcome.
        Timber.d("Terminating User Account: ${currentUser.email}")
        NetworkPresenter.deleteNetworkMembership(handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { error -> MNCallback.safeInvoke(onComplete, AppSessionResult.error(error)) })
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler, signOut: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Terminates the current network's session; if currentNetwork is EMPTY, its id is what
        // gets passed on.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler, networkId: Long, signOut: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Terminating Session for Network $networkId")

        // The server sign-out happens only when signOut is set and a token exists; the else branch
        // also covers signOut == false.
        if (signOut && hasUserToken(networkId))
        {
            NetworkPresenter.signOut(handler, networkId, getUserToken(networkId),
                {
                    // Local cleanup runs before the callback on both success and failure, so
                    // callers see the cleared session even when the server call failed.
                    cleanUpTerminatedSession(networkId)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                },
                { error ->
                    cleanUpTerminatedSession(networkId)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.error(error))
                })
        }
        else
        {
            Timber.w("Could not find a user token associated with the network: $networkId")
            // No request is made here; the cleanup still runs and success is reported.
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }
    }

    @JvmStatic
    fun clearIntermediateNetwork()
    {
        // Only a valid intermediate network is cleared and logged; otherwise nothing happens.
        if (intermediateNetwork.isValid)
        {
            Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            intermediateNetwork = Network.EMPTY
        }
    }

    /**
     * Switch current network to intermediate network.
     */
    @JvmStatic
    fun demoteCurrentNetwork()
    {
        if (currentNetwork.isValid)
        {
            Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
            // The current network becomes both the intermediate and the previous network, and
            // current is emptied, so hasCurrentNetwork turns false while intermediateSignIn can
            // still target it.
            intermediateNetwork = currentNetwork
            previousNetwork = intermediateNetwork
            currentNetwork = Network.EMPTY
        }
        else
        {
            Timber.w("Attempt to demote current network with invalid current network")
        }
    }

    /** The current user was replaced (e.g. just signed up): crash reports and analytics follow them. */
    fun onUserChanged()
    {
        // The Crashlytics user id follows currentUser, and analytics registration is repeated for
        // it, as finalizeSession does.
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())
        currentUser.registerAnalytics()
    }

    /** Keeps [token] as the current network's user token. */
    fun storeToken(token: String) = mapUserToken(currentNetwork.id, token)

    // An empty token means delete. For example, with {5:"a"}, mapUserToken(7, "b") gives {5:"a",
    // 7:"b"}, and then mapUserToken(5, "") gives {7:"b"}.
    private fun mapUserToken(networkId: Long, token: String)
    {
        if (token.isNotEmpty())
        {
            Timber.d("Associating Network [$networkId] with User Token")
            userTokens[networkId] = token
        }
        else if (userTokens.containsKey(networkId))
        {
            Timber.d("Removing Mapped User Token for Network: $networkId")
            userTokens.remove(networkId)
        }

        // The whole map is serialised and saved after every call, even when nothing changed, so
        // preferences always mirror userTokens.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(userTokens.toMap()))
    }

    @JvmStatic
    fun getUserToken(networkId: Long): String
    {
        // Returns an empty string when no token is mapped for the id.
        return HackUtil.getOrDefault(userTokens, networkId, "")
    }

    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean
    {
        // Both a key and a non-empty value are required. initialize, in contrast, checks only
        // containsKey on the restored map.
        return userTokens.containsKey(networkId) && !userTokens[networkId].isNullOrEmpty()
    }

    @JvmStatic
    fun initialize(primaryNetwork: Network)
    {
        Timber.d("Initializing App Session Model...")

        // Initialising again only logs a warning and then reloads everything anyway.
        if (currentState != 0)
        {
            Timber.w("The app session manager is being initialized again!")
        }

        // The saved map replaces the in-memory one completely; tokens mapped before this call are
        // dropped.
        userTokens = JsonConverter.deserializeAndSanitizeStringMap(SharedPrefUtil.getString("pref_user_token_v2")).toMutableMap()
        Timber.d("Restored ${userTokens.size} User Token Associations")

        if (primaryNetwork.isValid)
        {
            currentNetwork = primaryNetwork
            clearIntermediateNetwork()
            Timber.d("Setting Current Network: ${currentNetwork.name} (${currentNetwork.id})")

            // State 1 when a token is mapped for the primary network, and 11 when it is not.
            if (userTokens.containsKey(currentNetwork.id))
            {
                Timber.d("Found a User Token for the supplied network")
                changeState(1)
            }
            else
            {
                Timber.d("Did not find a user token for the primary network.")
                changeState(11)
            }
        }
        else
        {
            Timber.d("No primary network available.")
            // currentNetwork is left unchanged here; only the state moves to 10.
            changeState(10)
        }
    }

    /**
     * Shows the MFA prompt (or the authenticator setup) for [otp]; [onComplete] gets success once
     * the prompt's container closes with the factor verified, else cancelled.
     */
    internal fun showMfaPrompt(otp: String, mfaTotpSetup: MFATotpSetup, onComplete: (AppSessionResult) -> Unit)
    {
        // An empty TOTP setup means the factor already exists, so only the token prompt is shown.
        // Otherwise the setup introduction receives the token, URI and secret.
        val prompt = if (mfaTotpSetup.isEmpty) MFATokenPromptFragment.createWithToken(otp)
            else MFASetupIntroductionFragment.create(MFASetupPayload(otp, mfaTotpSetup.uri, mfaTotpSetup.secret))
        FragmentNavigator.showFragment(prompt, dismissListener = OnDialogDismissListener { intent ->
            val verified = intent?.getBooleanExtra(MFAContainerNavigation.KEY_MFA_SUCCESS, false) ?: false
            onComplete(if (verified) AppSessionResult.success() else AppSessionResult.cancelled())
        })
    }

    // The token for whatever currentNetwork holds, or an empty string when none is mapped.
    @JvmStatic
    val userToken: String
        get() = getUserToken(currentNetwork.id)

    @JvmStatic
    @get:JvmName("hasCurrentNetwork")
    val hasCurrentNetwork: Boolean
        get() = currentNetwork.isValid

    @JvmStatic
    @get:JvmName("hasCurrentUser")
    val hasCurrentUser: Boolean
        get() = currentUser.isValid

    @JvmStatic
    @get:JvmName("hasIntermediateNetwork")
    val hasIntermediateNetwork: Boolean
        get() = intermediateNetwork.isValid

    @JvmStatic
    @get:JvmName("hasPreviousNetwork")
    val hasPreviousNetwork: Boolean
        get() = previousNetwork.isValid

    // Relies on userToken, so it reflects only the current network's token.
    @JvmStatic
    @get:JvmName("hasUserToken")
    val hasUserToken: Boolean
        get() = userToken.isNotEmpty()

    // All three must hold: a token for the current network, a valid user, and ready state 100,
    // which only activateSession and refresh set.
    @JvmStatic
    @get:JvmName("isLoggedIn")
    val isLoggedIn: Boolean
        get() = hasUserToken && hasCurrentUser && currentState == 100
}
