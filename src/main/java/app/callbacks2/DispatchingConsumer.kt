/*
 * A single serializable MNConsumer that holds three untyped slots (context, state, callback) and,
 * when a result arrives, runs one of 29 numbered handlers or a fallback, chosen by kind. The
 * handlers cover comment pages, onboarding and membership checks, login tokens, space and event
 * fetches, discovery cards and settings screens. Each case casts the incoming value t and the
 * three slots to the types it expects, so what a slot means depends only on kind. Many cases hand
 * their results on to other dispatcher objects with their own codes. Case 20 builds a new
 * DispatchingConsumer of the same kind to page through events. A caller that pairs a kind with
 * wrongly typed arguments gets a ClassCastException only when the consumer fires, not when it is
 * built.
 */
package app.callbacks2

import app.ui.actions2.ActionConsumer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import actions2.CallbackAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.OnAfterFetchHandler
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PasswordStrengthData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch2.DispatchingBiConsumer
import invite.ContactListConsumer
import app.callbacks4.ActionDispatcher
import fetch.AfterFetchCallback
import app.boot.ResultForwarder
import handlers.CallbackDispatcher
import handlers.ComponentHandler
import handlers.ModelHandler
import indicators.IndicatorCallback
import invites.InviteCallback
import app.ui.lambdas2.SwitchedLambda
import launchers.SearchLauncher
import app.reactions.emojipicker.CallbackRunnable
import app.onboarding.signup.JoinNetworkSignUpConsumer
import app.onboarding.signup.SignUpCompletionConsumer

import java.io.Serializable

import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, chosen by [kind], with the captured [context], [state] and [callback].
 */
class DispatchingConsumer(
        @JvmField val context: Any?,
        @JvmField val state: Any?,
        @JvmField val kind: Int,
        @JvmField val callback: Any?
) : MNConsumer<Any?>, Serializable
{
    // Builds a kind 17 consumer. The parameter order (context, callback, state) differs from the
    // stored slot order, so the success action lands in callback and the error consumer in state,
    // which is where case 17 reads them.
    constructor(context: SubscriptionHandler, callback: MNAction, state: MNConsumer<*>) : this(context, state, 17, callback)

    // Generic casts such as ListData<CommentData> are not checked at runtime, so a wrong element
    // type only fails later, when an element is read.
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(t: Any?)
    {
        // Any kind outside 0 to 28 falls to the else branch and is handled as the privacy checkbox
        // case, which casts every slot to that case's types.
        when (kind)
        {
            // Child comments fetched
            0 ->
            {
                val data = t as ListData<CommentData>
                Timber.d("Fetched ${data.size()} child comments")
                // The state slot must be the comment whose replies were fetched. Its replyToId is
                // the key under which the new page is merged into the PostDetail.
                val replyToId: Long = (state as CommentData).replyToId
                (context as PostDetail).addReplies(replyToId, data)

                // Runs only after the replies are merged, so the callback sees the updated
                // PostDetail. The callback is cast to a nullable type, so a null slot does not
                // fail the cast.
                MNCallback.safeInvoke(callback as MNAction?)
            }

            // Root comments fetched
            1 ->
            {
                val data = t as ListData<CommentData>
                // The state slot carries the PaginationDirection, which tells addComments which
                // end of the list the page belongs to.
                Timber.d("Fetched ${data.size()} root comments")
                (context as PostDetail).addComments(data, state as PaginationDirection)

                MNCallback.safeInvoke(callback as MNAction?)
            }

            // Remove a row from the list creator container
            2 ->
            {
                val listCreatorContainerModel = context as ListCreatorContainerModel
                // When the model has no minimum, rows can always be removed. Otherwise a row is
                // removed only while there are more rows than minSize. For example, with minSize
                // 2, three rows allow a removal and two rows do nothing.
                val isMinSize: Boolean = listCreatorContainerModel.hasMinSize()

                val listCreatorContainer = state as ListCreatorContainerComponent<*>
                if (!isMinSize || listCreatorContainer.componentCount() > listCreatorContainerModel.minSize)
                {
                    val splitContainer = callback as HorizontalSplitContainerComponent
                    // The callback slot is the whole row being removed; it holds the entry on the
                    // left and its remove control on the right.
                    listCreatorContainer.removeComponent(splitContainer)
                    val leftComponent = splitContainer.leftComponent
                    // The model is told only about the left component, and only if the row has
                    // one.
                    if (leftComponent != null)
                    {
                        listCreatorContainerModel.signalComponentRemoved(leftComponent)
                    }

                    // The check runs after the removal. In the minSize 2 example, going from three
                    // rows to two meets this condition, so the first two rows lose their remove
                    // controls.
                    if (listCreatorContainerModel.hasMinSize()
                            && listCreatorContainer.componentCount() == listCreatorContainerModel.minSize)
                    {
                        // Hide the remove controls of the rows that must stay
                        listCreatorContainer.components
                            .take(listCreatorContainerModel.minSize)
                            .forEach {
                                // The safe cast skips any row that is not a split container
                                // instead of throwing.
                                val containerComponent = it as? HorizontalSplitContainerComponent
                                containerComponent?.rightComponent?.model?.toggleGone(true)
                            }
                    }

                    // A row was just removed, so the add button is enabled again in every branch
                    // that reaches this point.
                    listCreatorContainer.addButton.model.markEnabled()
                }
            }

            // Busy state changed: detach the one-shot handler and continue
            3 ->
            {
                val model = (context as BaseComponent<*, *>).model
                // The handler is read through a Ref.ObjectRef, a shared mutable reference. A null
                // element throws UninitializedPropertyAccessException, just as reading an
                // uninitialized lateinit property would.
                val onBusyHandler = (state as Ref.ObjectRef<MNConsumer<Boolean>?>).element
                        ?: throw UninitializedPropertyAccessException("lateinit property handler has not been initialized")
                // The handler is removed before the callback runs, so it fires only once and no
                // later busy change reaches it. The value t is ignored.
                model.removeOnBusyHandler(onBusyHandler)

                (callback as () -> Unit).invoke()
            }

            // Bug report attachment loaded
            4 ->
            {
                // Each loaded attachment is attached to the report before the shared counter is
                // lowered.
                val attachment = t as BugAttachment
                (context as BugReport).attachFile(attachment)

                (state as Ref.IntRef).element--

                (callback as MNAction).run()
            }

            // Promo card clicked
            5 ->
            {
                // The coroutine runs in the promo card's lifecycle scope and is tied to that
                // lifecycle. The clicked value t is not used.
                val lifecycleScope = (context as LegacyPromoCardComponent).lifecycleScope
                val layer = state as FlexSpaceCollectionFragment
                val validResult = callback as SearchResultData

                lifecycleScope.launch(block = SearchLauncher(layer, validResult, null))
            }

            // Bundle plan button clicked
            6 ->
            {
                (context as DiscoveryCardAdapter.BundleViewHolder).onButtonClickListener(state as BundleThinData, callback as PlanData)
            }

            // Membership validation result
            7 ->
            {
                // t must be a non-null Boolean. True passes the captured session result to the
                // consumer in the context slot, and false runs the reroute action in the callback
                // slot.
                if (t as Boolean)
                {
                    Timber.w("User Membership was Valid!")
                    (context as MNConsumer<AppSessionResult>).accept(state as AppSessionResult)
                }
                else
                {
                    Timber.w("Detected User Membership Problems. Rerouting...")
                    (callback as MNAction).run()
                }
            }

            // Request access answers fetched
            8 ->
            {
                val result = t as RequestAccessAnswerListData
                val membershipProblemData = context as ExternalMembershipStatusData
                // The questions from the membership bundle are set before the saved answers are
                // restored, so the answers are restored onto the current question set.
                ExternalOnboarding.requestAccess.setQuestions(membershipProblemData.bundle.profileQuestions)
                ExternalOnboarding.requestAccess.restoreAnswers(result.answers)

                (state as ExternalMembershipStatus).statusData = membershipProblemData
                (callback as MNAction).run()
            }

            // Invite request fetch failed
            9 ->
            {
                val error = t as CommandError
                // A 404 is the only status treated as recoverable. It sets the problem to
                // PRIVATE_QUESTIONS_UNANSWERED and reports it to the state consumer. Every other
                // error goes unchanged to the callback consumer.
                if (error.isStatus(404))
                {
                    // User has no existing invite request and thus must fill out the private questions first
                    Timber.d("No Invite Request. Answers Required (Recoverable)!")
                    val membershipProblem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
                    (context as ExternalMembershipStatus).problem = membershipProblem
                    (state as MNConsumer<ExternalMembershipProblem>).accept(membershipProblem)
                }
                else
                {
                    (callback as MNConsumer<CommandError>).accept(error)
                }
            }

            // Buy plan failed
            10 ->
            {
                val error = t as CommandError
                val status = error.status
                val fragment = context as MBFragment
                val onboardingModel = state as ExternalNonpaidPlanBuyFragmentModel
                val startBuilder = callback as MNAction
                // A 410 means the chosen plan is gone. The current network is fetched again:
                // ActionConsumer kind 17 handles success, and SwitchingConsumer kind 6 receives
                // the original error, fragment and start action on failure.
                if (status == 410)
                {
                    Timber.w("Selected Plan is no longer valid. Redirecting Onboarding...")
                    NetworkPresenter.getNetwork(
                            fragment,
                            Network.current().id,
                            false,
                            ActionConsumer(onboardingModel, 17),
                            SwitchingConsumer(onboardingModel, error, fragment, startBuilder, 6)
                    )
                }
                else
                {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    // All other statuses, 410 excepted, go to the onboarding model's own buy error
                    // handling.
                    onboardingModel.handleBuyError(error, fragment, startBuilder)
                }
            }

            // Initial fetch result
            11 ->
            {
                // On success the captured raise curtain model goes to the context consumer. On
                // failure the user is signed out using the callback slot's SubscriptionHandler.
                if (t as Boolean)
                {
                    Timber.d("Initial Fetch Success")
                    (context as MNConsumer<ExternalRaiseCurtainFragmentModel>).accept(state as ExternalRaiseCurtainFragmentModel)
                }
                else
                {
                    Timber.e("Initial Fetch Failed. Signing Out.")
                    App.signOut(callback as SubscriptionHandler)
                }
            }

            // Location permission result
            12 ->
            {
                // The footer's next button is set idle first, whether the permission was granted
                // or denied.
                val isEnabled = t as Boolean
                (context as ExternalOnboardingFooterModel).markNextButtonIdle()

                if (!isEnabled)
                {
                    // A denial is only logged; nothing else changes.
                    Timber.d("Location Permission Denied")
                }
                else
                {
                    LocationTracker.enableLocation(true)

                    // Request Location
                    LocationTracker.requestRawLocation()

                    // Both coordinates are read right after the location request. Either one may
                    // be null, and null or invalid coordinates end in the error dialog instead of
                    // a user update.
                    val lat: Double? = LocationTracker.getLocationLatitude(true)
                    val long: Double? = LocationTracker.getLocationLongitude(true)

                    val model = state as ExternalShareLocationFragmentModel
                    if (lat != null && long != null && LocationTracker.areValidCoordinates(lat, long))
                    {
                        // update user location
                        val user: User = User.current()
                        user.latitude = lat
                        user.longitude = long

                        // The new coordinates are committed to the server. ActionDispatcher kind
                        // 19 handles success and ModelHandler kind 1 handles failure, both on the
                        // share location model.
                        val onSubmitSuccess = ActionDispatcher(model, 19)
                        val onSubmitFailure = ModelHandler(model, 1)
                        user.commitChanges(callback as SubscriptionHandler, onSubmitSuccess, onSubmitFailure)
                    }
                    else
                    {
                        DialogUtil.showError(R.string.error_failed_location_permission)
                    }
                }
            }

            // Hashtag selected
            13 ->
            {
                // The HashtagData in the context slot is only logged. The item passed on is looked
                // up again from the adapter.
                Timber.d("Selected Hashtag: %s", (context as HashtagData).text)

                val adapter = state as HashtagAdapter
                // The item is chosen by the view holder's bindingAdapterPosition, read when the
                // click happens, so it follows the holder's current binding.
                MNCallback.safeInvoke(
                        adapter.onItemSelected,
                        adapter.mItems[(callback as HashtagAdapter.ViewHolder).bindingAdapterPosition])
            }

            // Network join sign up result
            14 ->
            {
                val result = t as AppSessionResult
                val model = context as ExternalNetworkJoinSignUpFragmentModel

                // With the PRIVACY_BREAKDOWN flag enabled, access gating decides. Without it, a
                // paid network does. This value is used only in the path that is not a direct
                // join.
                val requiresDirectJoin =
                        if (model.contextualNetwork.isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) model.contextualNetwork.isAccessGated
                        else model.contextualNetwork.isPaid
                val onError = callback as JoinNetworkSignUpConsumer

                if (result.isSuccess)
                {
                    // When the credentials mark a direct join, the network is joined at once.
                    // JoinNetworkSignUpConsumer kinds 1 and 2 on the model handle success and
                    // failure.
                    if (ExternalOnboarding.userCredentials.isDirectJoin)
                    {
                        Timber.d("Direct join detected. Attempting to join the Network...")

                        NetworkPresenter.joinFlexSpace(
                                FragmentNavigator.subscriptionHandler,
                                model.contextualNetwork.id,
                                JoinNetworkSignUpConsumer(model, 1),
                                JoinNetworkSignUpConsumer(model, 2))
                    }
                    else
                    {
                        val onSuccess = state as SignUpCompletionConsumer
                        // A membership is created from the bundle, plan and invite token in the
                        // credentials. On success, ActionDispatcher kind 21 wraps the completion
                        // consumer. On failure, CallbackDispatcher kind 2 routes to onError.
                        if (requiresDirectJoin)
                        {
                            // Based on access configuration of space, create a bundle membership or continue using the space
                            AppSession.membershipStatus.createMembershipStatus(model.handler,
                                    ExternalOnboarding.userCredentials.bundle.id,
                                    ExternalOnboarding.userCredentials.plan.id,
                                    ExternalOnboarding.userCredentials.bundleInviteToken,
                                    ActionDispatcher(onSuccess, 21),
                                    CallbackDispatcher(model, onError, 2))
                        }
                        else
                        {
                            Timber.d("Sign Up Success!")
                            onSuccess.run()
                        }
                    }
                }
                else
                {
                    Timber.w("Sign Up Failed. Routing Error...")
                    // Codes 2, 100 and 110 and the fallback differ only in their log text. Every
                    // branch passes result.originalError to the same onError consumer.
                    when (result.errorCode)
                    {
                        // Invalid Server Response
                        2 ->
                        {
                            Timber.w("Unexpected result from server. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        // Failed External Authorization
                        100 ->
                        {
                            Timber.w("External authorization failed. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        // Account Already Exists Error
                        110 ->
                        {
                            Timber.w("Account already exists. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                        // Unknown Error
                        else ->
                        {
                            Timber.w("Unknown App Session Error. Bubbling error up...")
                            onError.accept(result.originalError)
                        }
                    }
                }
            }

            // Password strength validated
            15 ->
            {
                val strengthData = t as PasswordStrengthData
                val model = context as ExternalSignUpFragmentModel
                // The strength data is stored on the model before anything else, so
                // updateLeftMessage and later reads use the new values.
                model.passwordStrength = strengthData

                val passwordModel = model.passwordModel
                val inputText = passwordModel.inputText.get(model.handler.viewContext)
                // The state slot holds the password that was checked. The message is refreshed
                // only if it still equals the current input and the field has focus, so a reply
                // for an older input does not overwrite the message.
                if ((state as String?) == inputText && passwordModel.hasFocus)
                {
                    // Update left text message and coloring.
                    model.updateLeftMessage()
                    passwordModel.markPropertyChanged("LEFT_MESSAGE")
                }

                // Update proceed button enable state based on password strength data
                val allowProceed = !strengthData.reject
                // The proceed button follows only the reject flag and is updated even when the
                // reply is for an older input.
                model.proceedButtonModel.markEnabled(allowProceed)
                model.proceedButtonModel.markDirty()

                (callback as MNAction?)?.run()
            }

            // Email login token received
            16 ->
            {
                // The context slot is the SubscriptionHandler, the state slot a
                // DispatchingBiConsumer and the callback slot the consumer for the handled token.
                // All three go into CallbackRunnable kind 1, which performs the token exchange.
                val token = t as UserTokenData
                val onTokenHandled = callback as MNConsumer<Any?>
                val tokenExchangeOperation = CallbackRunnable(
                        1,
                        context as SubscriptionHandler,
                        token,
                        state as DispatchingBiConsumer,
                        onTokenHandled)

                // When MFA is required, the exchange waits for the prompt's result. SwitchedLambda
                // kind 12 receives that result together with the exchange and the token consumer.
                // Otherwise the exchange runs at once.
                if (token.mfaRequired)
                {
                    // MFA Logic
                    val onComplete = SwitchedLambda(tokenExchangeOperation, onTokenHandled, 12)
                    AppSession.showMfaPrompt(token.tokenString, token.mfaTotpSetup) { onComplete(it) }
                }
                else
                {
                    // No MFA Needed. Parse UserToken without second authentication step.
                    tokenExchangeOperation.invoke()
                }
            }

            // Network membership restored
            17 ->
            {
                // The value t is ignored. Only the fact that this consumer was called starts the
                // user refresh.
                Timber.d("User network membership restored! Refreshing user...")
                val user: User = User.current()
                // CallbackAction kind 26 wraps the success action from the callback slot.
                // ResultForwarder kind 5 wraps the error consumer from the state slot.
                val onNetworkRefreshSuccess = CallbackAction(26, callback as MNAction)
                val onNetworkRefreshFailure = ResultForwarder(5, state as MNConsumer<Any?>)
                user.refresh(context as SubscriptionHandler, onSuccess = onNetworkRefreshSuccess, onError = onNetworkRefreshFailure)
            }

            // Phone login token received
            18 ->
            {
                // Unlike case 16, the token consumer is in the state slot here and the callback
                // slot holds ExternalUserCredentials. These go into CallbackRunnable kind 2.
                val token = t as UserTokenData
                val onTokenHandled = state as MNConsumer<Any?>
                val tokenExchangeOperation = CallbackRunnable(
                        2,
                        context as SubscriptionHandler,
                        token,
                        onTokenHandled,
                        callback as ExternalUserCredentials)

                if (token.mfaRequired)
                {
                    // MFA Logic
                    val onComplete = SwitchedLambda(tokenExchangeOperation, onTokenHandled, 14)
                    AppSession.showMfaPrompt(token.tokenString, token.mfaTotpSetup) { onComplete(it) }
                }
                else
                {
                    // No MFA Needed. Parse UserToken without second authentication step.
                    tokenExchangeOperation.invoke()
                }
            }

            // Space fetched
            19 ->
            {
                val space = t as Space
                val onSuccess = callback as MNConsumer<Space>
                // A space with after-fetch work handles its own completion. AfterFetchCallback
                // wraps the success consumer, and the state slot receives errors.
                if (space is OnAfterFetchHandler)
                {
                    space.onAfterFetch(context as SubscriptionHandler, AfterFetchCallback(space, onSuccess), state as MNConsumer<Any?>)
                }
                else
                {
                    // The space is cached before the success consumer runs, so the consumer can
                    // already find it in the cache.
                    Spaces.cache(space)
                    onSuccess.accept(space)
                }
            }

            // Upcoming events page fetched: request indicators for events inside the time to live window
            20 ->
            {
                val data = t as ListData<EventInstanceData>
                val onComplete = state as CallbackAction
                if (!data.isEmpty())
                {
                    for (eventInstanceData in data.items)
                    {
                        val eventModel = Event(eventInstanceData.event)
                        // The difference between now and the event start is measured in
                        // milliseconds so it can be compared with the window on the next line.
                        val timeToLiveThatEvent: Long = TimeWizard.epochTimeDifference(
                                1L,
                                System.currentTimeMillis(),
                                eventModel.eventStart.toInstant().toEpochMilli(),
                                false)
                        // The window is set in minutes and converted to milliseconds. For example,
                        // 60 minutes gives 3,600,000 ms, so an event 1,000,000 ms away is inside
                        // it.
                        if (timeToLiveThatEvent < AppConfig.eventIndicatorFetchTimeToLiveMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
                        {
                            // Each space's indicators are requested at most once while its id
                            // stays in clearedSpaces. The id is added before the request, so a
                            // second event in the same space skips it.
                            if (!IndicatorsRepository.clearedSpaces.contains(eventModel.spaceTag.id))
                            {
                                // Mark the space before requesting its indicators
                                IndicatorsRepository.clearedSpaces.add(eventModel.spaceTag.id)

                                // Request the indicator data
                                IndicatorsRepository.fetchIndicators(eventModel.spaceTag.id, false, IndicatorCallback(eventModel, 0))
                            }
                            // Events inside the window move on to the next item, whether or not
                            // their space was requested just now.
                            continue
                        }

                        // no more events within scope, stop fetching
                        onComplete.run()
                        // The first event outside the window ends the whole scan. Later items on
                        // this page and later pages are not checked, and onComplete runs here.
                        return
                    }

                    // After processing items in the update batch, fetch the next batch.
                    val lastIndex = data.items.last().index
                    val onError = callback as ResultForwarder

                    NetworkPresenter.getSpaceEventInstances(
                            MBApplication.getMainActivity(),
                            Network.current().id,
                            "upcoming",
                            lastIndex,
                            20,
                            DispatchingConsumer(lastIndex, onComplete, 20, onError),
                            onError)
                    // onComplete is not run here. It was passed to the next page's consumer and
                    // runs when a later page ends the scan.
                    return
                }

                // The reset below runs only for an empty page whose context slot is null.
                if ((context as String?) == null)
                {
                    val indicatorsBySpace = IndicatorsRepository.indicatorsBySpace
                    for (indicators in indicatorsBySpace.values)
                    {
                        // Set upcoming event to none. Do not change the other indicator fields.
                        indicatorsBySpace[indicators.spaceId] = indicators.copy(upcomingEvent = Event.EMPTY)
                    }
                }

                onComplete.run()
            }

            // Conversation member clicked
            21 ->
            {
                val clickedModel = t as SelectableMemberModel
                val memberModel = context as SelectableMemberModel
                // Clicks on a disabled member do nothing. The captured model's selected flag
                // decides between select and deselect, and the clicked model supplies the member
                // data.
                if (memberModel.isEnabled)
                {
                    val fragment = state as ConversationMemberFragment
                    if (!memberModel.isSelected)
                    {
                        fragment.handleSelectAction(clickedModel.memberData)
                        memberModel.isSelected = true
                    }
                    else
                    {
                        fragment.handleDeselectAction(clickedModel.memberData)
                        memberModel.isSelected = false
                    }

                    (callback as LegacyComponentAdapter).notifyDataSetChanged()
                }
            }

            // Prompt result: put the text into the composer draft
            22 ->
            {
                // The prompt result is nullable here, but it must be non-null when it reaches the
                // draft update below.
                val htmlMessage = t as String?
                val submitText = MNString.fromStringRes(R.string.send)
                val buttonModel = context as ButtonModel

                // Apply changes to the provided model.
                buttonModel.buttonText = submitText
                buttonModel.markDirty()

                val composerModel = (state as LegacyBaseConversationDetailFragment).composer.model
                // The prompt's HTML replaces the content of the composer's draft, and the composer
                // model is marked dirty so the change is shown.
                composerModel.draft.updateContent(htmlMessage!!)
                composerModel.markDirty()

                (callback as MNAction).run()
            }

            // Invite request sent
            23 ->
            {
                (context as LegacyButtonModel).markIdle()

                val space = state as OwnableSpace
                // Only a FlexSpace keeps a pending invite request flag. Other space types only get
                // the access state refresh below.
                if (space is FlexSpace)
                {
                    space.hasPendingInviteRequest = true
                }

                (callback as BaseAboutFragment).updateAccessState()
            }

            // Discovery items fetched
            24 ->
            {
                val data = t as ListData<Any>
                // With no items the discovery container is hidden. Otherwise a horizontal card
                // carousel is built into the recycler.
                if (data.isNotEmpty())
                {
                    val fragment = context as BaseAboutFragment
                    val parentSpace = OwnableSpace.get(fragment.space.id)
                    val adapter = DiscoveryCardAdapter(parentSpace)
                    adapter.updateFragment(fragment)

                    // The adapter gets an empty placeholder model along with the fetched items.
                    val empty = DiscoveryEmpty()
                    adapter.updateModels(empty, data.items!!)
                    adapter.setSideMarginsRes(R.dimen.padding_negative_24)

                    val layoutManager = LinearLayoutManager(fragment.viewContext, LinearLayoutManager.HORIZONTAL, false)
                    val recycler = state as RecyclerComponent
                    recycler.withTopMarginRes(R.dimen.margin_20)
                            .withBottomMarginRes(R.dimen.margin_20)
                    // The card height, adapter and layout manager are all set on the model before
                    // renderAndPopulate, which uses them.
                    recycler.model.run {
                        height = MNDimen.fromDimensionRes(R.dimen.feed_card_height)
                        this.adapter = adapter
                        this.layoutManager = layoutManager
                    }

                    recycler.renderAndPopulate()
                    // ComponentHandler kind 1 on the recycler runs 500 ms after rendering.
                    fragment.runWithDelay(500L, ComponentHandler(recycler, 1))
                }
                else
                {
                    ((callback as ContainerComponent).model as ContainerModel).gone()
                }
            }

            // Contacts permission result
            25 ->
            {
                // Contacts are read only when permission is granted; a denial does nothing.
                // ContactListConsumer kind 22 wraps the invite callback, and the state slot
                // handles the result.
                if (t as Boolean)
                {
                    PhoneContactsHandler.fetchContactPhoneList(
                            context as InviteFragment,
                            ContactListConsumer(callback as InviteCallback, 22),
                            state as ActionResultConsumer)
                }
            }

            // Events list refresh
            26 ->
            {
                (context as EventsList).fetchEvents(state as MNConsumer<Any?>, callback as MNConsumer<Any?>)
            }

            // Event more menu result
            27 ->
            {
                val result = t as MoreMenuResult
                // Only menu actions 8 and 7 change the list. Other results are ignored.
                if (result.menuAction.isEqualAny(8, 7))
                {
                    val fragment = state as EventsList
                    // A recurring event reloads the whole list. A single event only has its own
                    // instance, from the callback slot, removed.
                    if ((context as EventCard).isRecurring)
                    {
                        fragment.refreshList(true)
                    }
                    else
                    {
                        fragment.removeItem(callback as EventInstanceData)
                    }
                }
            }

            // Resubscribe failed
            28 ->
            {
                val error = t as CommandError
                (context as LegacyButtonModel).markIdle()
                Timber.d("Could not resubscribe to bundle %s with plan %s because: %s",
                        (state as SettingsPlanFragment).bundle.id,
                        (callback as PlanData).id,
                        error.message)
                DialogUtil.showError(error)
            }

            // Privacy checkbox toggled
            else ->
            {
                // While the popup is submitting, checkbox changes leave the submit button alone.
                // Otherwise the button is enabled exactly when the box is checked.
                if (!(context as StrictPrivacyPopup).isSubmitting)
                {
                    ((state as ButtonComponent).model as ButtonModel).markEnabled((callback as CheckBoxComponent).model.isChecked)
                }
            }
        }
    }
}
