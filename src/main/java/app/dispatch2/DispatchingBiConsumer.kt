/*
 * Turns a two-argument callback into one serializable MNBiConsumer whose behaviour is chosen by an
 * integer. The constructor captures two context objects and that selector. accept then casts the
 * captured values and the call arguments to the types that branch expects, and hands the work to
 * the owning component. The branches cover purchase results, calendar instance switching,
 * debounced calls, debug console commands, onboarding form checks, sign-up completion, course
 * loading, GIF picking, settings edits, notification toggles, the live gallery and wallet
 * creation. The class keeps no mutable fields, so any state lives in the captured objects, and a
 * selector paired with the wrong captured types fails at the cast when called.
 */
package app.dispatch2

import app.actions.NavigationAction
import app.actions2.ActionRunner
import app.actions3.ActionDispatcher
import app.boot.ResultForwarder
import app.callbacks.adapters.ErrorLogConsumer
import app.callbacks.adapters.NotificationSettingCallback
import app.ui.bindings3.ActionHolder
import app.ui.bindings3.PromoCardItem
import app.wallet.IndexedActionCallback
import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.setButtonLoading
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.screens.ProfileActionConsumer
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.ConsoleView
import com.syrino.android.utils.sendNavigationCommand
import debounce.DebouncedCallback
import events.InstanceFetchCallback
import events.InstanceFetchErrorCallback
import settings.callbacks.DispatchingConsumer
import java.io.Serializable
import okhttp3.internal.toLongOrDefault
import timber.log.Timber

// Two-argument callback that runs one of several handlers, chosen by [type], on the captured [first] and [second] values.
class DispatchingBiConsumer(private val first: Any?, private val second: Any?, private val type: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * Generic and function types are erased at runtime, so casts such as those to
     * MNConsumer<Any?>, ListData<CourseContentTinyData>, MutableState<ActionHolder> and the
     * function types cannot be checked; this annotation silences those warnings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(t1: Any?, t2: Any?) {
        // The captured first and second must match the chosen branch, e.g. type 2 needs an
        // MNDebouncer and a two-argument function. Any value not listed, above 21 or negative,
        // falls into the else branch, which reads t1 as an onboarding result status.
        when (type) {
            0 -> {
                // t2 is cast to CommandError before the status is examined, so the caller has to
                // pass a CommandError even when the status reports success.
                val status = t1 as InternalOnboardingResultStatus
                val error = t2 as CommandError
                val model = first as ButtonGutterModel
                val popup = second as ProductListPopup
                // Ordinal 0 is a successful purchase, 1 a failed one; the rest only reset the button.
                when (status.ordinal) {
                    0 -> {
                        // The button goes back to idle before PaymentController is told or any
                        // navigation starts, and the failure branch resets it before any dialog
                        // appears.
                        model.markIdle()
                        PaymentController.onPurchaseSuccessful(popup.bundle)
                        // Only a bundle with exactly one product navigates, to the space whose id
                        // is that product's id; with zero or several products the user stays where
                        // they are.
                        if (popup.bundle.products.size == 1) {
                            sendNavigationCommand(NavigateToSpace(popup.bundle.products.first().id))
                        }
                    }
                    1 -> {
                        model.markIdle()
                        // A 410 status gets an info dialog built from a string resource formatted
                        // with the bundle name, dismissed through NavigationAction(5); any other
                        // error is logged with its message and shown as a generic error dialog.
                        if (error.isStatus(410)) {
                            DialogUtil.showInfo(MNString.fromStringRes(2131887944, popup.bundle.name), onDismissed = NavigationAction(5))
                        } else {
                            Timber.w("Could not purchase the bundle: %s", error.message)
                            DialogUtil.showError(error)
                        }
                    }
                    // The remaining statuses only release the button; PaymentController is not
                    // told and no dialog appears.
                    2, 4, 3 -> model.markIdle()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                // t1 is unused here and t2 carries the payload. A null payload gives null data and
                // nothing happens; otherwise the payload is cast to String and parsed as JSON into
                // calendar data.
                val payload = t2 as Serializable?
                val data = payload?.let { JsonConverter.deserializeInto(it as String, ReturnToAppCalendarData::class.java) }
                // Empty data is skipped as well, so the loading dialog appears only when there is
                // an instance to fetch.
                if (data != null && data.isNotEmpty()) {
                    Timber.d("Switching to Instance ${data.instanceIndex}")
                    // The dark loading dialog is shown before the fetch starts; the request lives as
                    // long as the current screen, and the two callbacks built from the composite
                    // receive the result or the error.
                    LoadingDialog.showDark()
                    val instanceIndex = data.instanceIndex
                    val composite = second as EventComposite
                    (first as Event).fetchInstance(FragmentNavigator.subscriptionHandler, instanceIndex.toString(), InstanceFetchCallback(composite, 1), InstanceFetchErrorCallback(composite, 2))
                }
            }
            2 -> {
                // Synchronous debounce: while isBusy is set, further calls are dropped without
                // effect. Otherwise the wrapped function runs with the same two arguments and
                // scheduleReset is asked to clear the flag later, so a second accept before that
                // reset is lost.
                val debouncer = first as MNDebouncer
                if (!debouncer.isBusy) {
                    // The flag is raised before the function runs, so a re-entrant call made from
                    // inside the function is also dropped.
                    debouncer.isBusy = true
                    (second as (Any?, Any?) -> Any?).invoke(t1, t2)
                    debouncer.scheduleReset()
                }
            }
            3 -> {
                // Unlike branch 2, this branch never clears isBusy. Release is left to the wrapped
                // function and the DebouncedCallback it receives as a third argument, so the
                // debouncer stays busy until that happens.
                val debouncer = first as MNDebouncer
                if (!debouncer.isBusy) {
                    debouncer.isBusy = true
                    (second as (Any?, Any?, Any?) -> Any?).invoke(t1, t2, DebouncedCallback(debouncer, 5))
                }
            }
            4 -> {
                // t2 is the command text and must be non-null because of the !! below. The command
                // runs against the fragment's context, then a line is written to the console view,
                // then the output is refreshed, in that order.
                val command = t2 as String?
                val fragment = first as DebugConsoleFragment
                DebugConsole.execute(fragment.viewContext, command!!, fragment)
                (second as ConsoleView).writeLine()
                fragment.refreshOutput(false)
            }
            5 -> {
                val promptModel = first as ExternalNetworkListPromptFragmentModel
                // The next button is enabled only when the captured field holds non-blank text,
                // e.g. "  " leaves it disabled. When footerModel is null, both calls are skipped;
                // otherwise markDirty follows so the footer reflects the new state.
                promptModel.footerModel?.setNextButtonEnabled((second as EditModel).inputText.isNotBlank())
                promptModel.footerModel?.markDirty()
            }
            6 -> {
                // The form is validated only once the captured field has lost focus, but the
                // submit button is re-enabled either way.
                val hasFocus = (first as EditModel).hasFocus
                val signUpModel = second as ExternalSignUpFragmentModel
                if (!hasFocus) {
                    signUpModel.validateForm()
                }
                signUpModel.submitButton.markEnabled(true)
            }
            7 -> {
                // t1 is the auth token and t2 the user payload; both are needed, and the !!
                // operators throw on null.
                val token = t1 as String?
                val data = t2 as UserData?
                val user = User.from(data!!)
                // The session user is replaced and flagged as new before onUserChanged notifies
                // the session, and the token is stored after that. The network refresh comes last,
                // and its result reaches the captured consumer through a ResultForwarder.
                AppSession.currentUser = user
                user.markAsNewUser()
                Timber.d("New User: ${user.email} (${user.id})")
                AppSession.onUserChanged()
                AppSession.storeToken(token!!)
                Timber.d("Refreshing Network...")
                AppSession.refreshNetwork(first as SubscriptionHandler, ResultForwarder(4, second as MNConsumer<Any?>))
            }
            8 -> {
                // Progress and content are both written to the course before the captured action
                // runs, so the action sees the updated course.
                val progress = t1 as CourseProgressData
                val content = t2 as ListData<CourseContentTinyData>
                val course = first as CourseImpl
                course.updateCourseProgress(progress)
                course.courseContent = content
                (second as MNAction).run()
            }
            9 -> {
                // t1 is unused. The consumer from t2 is stored on the fragment before the picker
                // opens so the chosen GIF can be passed back. The picker is created from the
                // conversation's draft repository key and the composer's analytics context.
                val onGifSelected = t2 as MNConsumer<Any?>
                val fragment = first as BaseConversationDetailFragment
                fragment.gifSelectionConsumer = onGifSelected
                FragmentNavigator.showFragmentForResult(GifPickerPopup.create(fragment.conversation.draftRepositoryKey, (second as ComposerBarModel).analyticsContext))
            }
            10 -> {
                val onGifSelected = t2 as MNConsumer<Any?>
                // Same steps as branch 9, but for the legacy conversation screen.
                val fragment = first as LegacyBaseConversationDetailFragment
                fragment.gifSelectionConsumer = onGifSelected
                FragmentNavigator.showFragmentForResult(GifPickerPopup.create(fragment.conversation.draftRepositoryKey, (second as ComposerBarModel).analyticsContext))
            }
            // Both call arguments are ignored; the captured consumer receives the captured link
            // editor.
            11 -> (first as ProfileActionConsumer).accept(second as LinkEditComponent)
            12 -> {
                // t2 is the current email text. The blank check below uses !!, so the value must
                // be non-null by then.
                val email = t2 as String?
                val promptModel = first as ExternalForgotPasswordPromptFragmentModel
                promptModel.footerModel?.setNextButtonEnabled(email.isNotBlankOrNull())
                promptModel.footerModel?.markDirty()
                // When the field is blank, any earlier error is cleared: hasError is turned off,
                // the left message emptied, and the change is announced under the LEFT_MESSAGE
                // property name.
                if (email!!.isBlank()) {
                    val editModel = second as EditModel
                    editModel.hasError = false
                    editModel.leftMessageText = MNString.EMPTY
                    editModel.markPropertyChanged("LEFT_MESSAGE")
                }
            }
            13 -> {
                // t1 is the edited model whose text is saved and t2 the completion consumer. The
                // captured setting model is marked busy first. The captured saver then gets the
                // dirty text plus a MultiActionConsumer that ties its result back to the setting
                // model and onComplete.
                val editModel = t1 as SettingsEditModel
                val onComplete = t2 as MNConsumer<Any?>
                val settingModel = first as SettingsEditModel
                settingModel.markBusy()
                val dirtyText = editModel.dirtyText
                val resultConsumer = MultiActionConsumer(settingModel, onComplete, 23)
                MNCallback.safeInvoke(second as MNBiConsumer<Any?, Any?>, dirtyText, resultConsumer)
            }
            14 -> {
                // t2 is the new switch state and must be non-null. It is stored on the current
                // user under the captured setting's id before the fragment refreshes.
                val enabled = t2 as Boolean?
                User.current().setNotificationSettingFlag((first as NotificationSetting).id, enabled!!)
                (second as SettingsNotificationsFragment).refreshSettings(false)
            }
            15 -> {
                val enabled = t2 as Boolean?
                val spaceId = (second as NotificationSettingsData).id.toLongOrDefault(-1L)
                val isEnabled = enabled!!
                val fragment = first as SettingsNotificationsFragment
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.mainActivity,
                    spaceId,
                    isEnabled,
                    NotificationSettingCallback(spaceId, isEnabled),
                    ErrorLogConsumer(spaceId, 4)
                )
                fragment.refreshSettings(false)
            }
            16 -> {
                // t1 is the index and may be null. The work is posted to the UI thread as an
                // ActionRunner holding the index, the gallery component and its model.
                val index = t1 as Int?
                AppUtil.runOnUiThread(ActionRunner(index, first as GlobalLiveGalleryComponent, 14, second as GlobalLiveGalleryModel))
            }
            17 -> {
                // The wallet body is filled from the message in t1, the signature in t2 and the
                // captured provider's value. It is then handed on the UI thread to a runner
                // holding the wallets composite.
                val body = CreateWalletBody()
                body.message = t1 as String?
                body.signature = t2 as String?
                body.provider = (first as WalletProvider).value
                AppUtil.runOnUiThread(ProfileCallbackRunner(second as WalletsListComposite, body, 13))
            }
            18 -> {
                // Branches 18 and 20 differ only in which onboarding flow stores the answer and
                // which screening model is updated. The answer must be non-null and is recorded
                // under the question's id before the submit state is recomputed, so that check
                // sees the new answer.
                val answer = t2 as String?
                val requestAccess = ExternalOnboarding.requestAccess
                val questionId = (first as RequestAccessQuestionData).id
                requestAccess.answerQuestion(questionId, answer!!)
                (second as ExternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
            }
            19 -> {
                // The body must be non-null. onFinished goes into both callbacks: the success
                // consumer also carries the wallets list model, and the error callback wraps the
                // same action, so the caller's action is reachable whichever way the request ends.
                val body = t1 as CreateWalletBody?
                val onFinished = t2 as MNAction
                val walletBody = body!!
                val onSuccess = DispatchingConsumer(second as WalletsListModel, onFinished, 28)
                val onError = IndexedActionCallback(0, onFinished)
                NetworkPresenter.createWallet(first as WalletManagementFragment, walletBody, onSuccess, onError)
            }
            20 -> {
                val answer = t2 as String?
                val requestAccess = InternalOnboarding.requestAccess
                val questionId = (first as RequestAccessQuestionData).id
                requestAccess.answerQuestion(questionId, answer!!)
                (second as InternalScreeningQuestionsFragmentModel).updateSubmitEnabled()
            }
            21 -> {
                // Same result handling as branch 0, except the flow ends through the captured
                // action instead of a button reset, and the bundle is captured directly instead of
                // read from a popup.
                val status = t1 as InternalOnboardingResultStatus
                val error = t2 as CommandError
                val onDone = first as MNAction
                val bundle = second as BundleData
                // Ordinal 0 is a successful purchase, 1 a failed one; the rest only finish the flow.
                when (status.ordinal) {
                    0 -> {
                        onDone.run()
                        PaymentController.onPurchaseSuccessful(bundle)
                        if (bundle.products.size == 1) {
                            sendNavigationCommand(NavigateToSpace(bundle.products.first().id))
                        }
                    }
                    1 -> {
                        onDone.run()
                        if (error.isStatus(410)) {
                            DialogUtil.showInfo(MNString.fromStringRes(2131887944, bundle.name), onDismissed = ActionDispatcher(4))
                        } else {
                            Timber.w("Could not purchase the bundle: %s", error.message)
                            DialogUtil.showError(error)
                        }
                    }
                    2, 4, 3 -> onDone.run()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // Each listed status leads to the same step: loading is switched off for the promo
                // card's slot in the captured action-holder state.
                val status = t1 as InternalOnboardingResultStatus
                when (status) {
                    InternalOnboardingResultStatus.CANCELED,
                    InternalOnboardingResultStatus.PLAN_PURCHASED,
                    InternalOnboardingResultStatus.ERROR,
                    InternalOnboardingResultStatus.COMPLETED,
                    InternalOnboardingResultStatus.DISMISSED -> {
                        (first as MutableState<ActionHolder>).setButtonLoading((second as PromoCardItem).slot, false)
                    }
                }
            }
        }
    }
}
