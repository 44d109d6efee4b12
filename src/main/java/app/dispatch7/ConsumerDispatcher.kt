/*
 * Routes a single consumer callback to one of sixteen behaviours, picked by the integer fixed at
 * construction. Each branch casts the held target and the accepted argument to the types it
 * expects, then forwards the work to them. That work covers poll text, onboarding footers and
 * submissions, wallet selection, web permission and script results, calendar export, and checklist
 * navigation. Nothing is kept between calls except the two constructor values, so one instance can
 * be invoked repeatedly with the same routing.
 */
package app.dispatch7

import android.text.Editable
import android.webkit.PermissionRequest
import app.delayed.NavigationAction
import app.dispatch6.ActionConsumer
import app.onboarding.signup.FooterSubmitAnswers
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.EventExportData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.features.webui.MNWebChromeClient
import com.syrino.android.features.webui.WebJSFunctions
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

/**
 * Holds a target of any type and a branch selector, and implements Serializable, so serializing an
 * instance also requires the held target to be serializable.
 */
class ConsumerDispatcher(
    val _target: Any,
    val _kind: Int
) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(arg: Any?) {
        // Any _kind outside 0 to 14 lands in the else branch rather than being rejected, and a
        // target or argument of the wrong type throws ClassCastException at the cast.
        when (_kind) {
            0 -> {
                val editable = arg as Editable
                val model = (_target as PollChoiceComponent).model
                // The text is copied into the model before the change is signalled, so anything
                // reacting to the signal already sees the new choice text.
                model.choice.text = editable.toString()
                model.signalTextChanged()
            }

            1 -> {
                arg as Int
                (_target as IndividualProfilePromptContainerComponent).refreshPrompt()
            }

            2 -> {
                val model = arg as ExternalOnboardingFooterModel
                // The footer is marked busy before submission, and branches 2, 3 and 13 differ
                // only in the target model type and the number passed to FooterSubmitAnswers (1, 2
                // and 21).
                model.markNextButtonBusy()
                (_target as ExternalPaidScreeningQuestionsFragmentModel).performSubmitAnswers(FooterSubmitAnswers(model, 1))
            }

            3 -> {
                val model = arg as ExternalOnboardingFooterModel
                model.markNextButtonBusy()
                (_target as ExternalScreeningQuestionsFragmentModel).performSubmitAnswers(FooterSubmitAnswers(model, 2))
            }

            4 -> (_target as MediaAttachmentComposite).model.signalClick()
            5 -> {
                val show = arg as Boolean
                val component = _target as InternalOnboardingFooterComponent
                // fadeInSetup runs before visible(), so the fade starts from its prepared state
                // instead of briefly showing the layout at full opacity; hiding only fades out and
                // makes no visibility call here.
                if (show) {
                    AnimationHelper.fadeInSetup(component.binding.actionButtonLayout)
                    component.binding.actionButtonLayout.visible()
                    AnimationHelper.fadeIn(component.binding.actionButtonLayout)
                } else {
                    AnimationHelper.fadeOut(component.binding.actionButtonLayout)
                }
            }

            6 -> {
                val wallet = arg as Wallet
                // The selection is stored on the statically reached
                // ExternalOnboarding.userCredentials rather than on the fragment's view model.
                ExternalOnboarding.userCredentials.selectedWallet = wallet
                val footerModel = (_target as ExternalSelectWalletFragment).viewModel.footerModel
                // With no footer model, the wallet is still stored but the next button is not
                // enabled.
                if (footerModel != null) {
                    footerModel.setNextButtonEnabled(true)
                    footerModel.markDirty()
                }
            }

            7 -> {
                val action = arg as MNAction
                // The analytics event is sent before access begins, so it is recorded whether or
                // not beginAccess succeeds.
                LegacyAnalytics.sendEvent(
                    "submitted member_funnel",
                    "submit",
                    "member_funnel",
                    "bundle_buy_crypto_wallet_form"
                )
                // The same action goes to beginAccess both directly and wrapped in
                // ActionConsumer(27, action).
                val fragment = _target as ExternalWalletConfirmationFragment
                (fragment.viewModel as ExternalWalletConfirmationModel)
                    .beginAccess(fragment, action, ActionConsumer(27, action))
            }

            8 -> {
                Timber.d("Refreshed Network. Redirecting user to Membership Status...")
                (_target as InternalNonpaidPlanBuyFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }

            9 -> (_target as InternalPlanSelectionFragmentModel).strategy.goBack()
            // Here the target is the pending web permission request, and the boolean argument is
            // handed on with it.
            10 -> MNWebChromeClient.onPermissionResult(_target as PermissionRequest, arg as Boolean)
            11 -> {
                val result = arg as String
                // String.toBoolean is true only for "true" in any letter case, so "TRUE" clears
                // awaitingResult while "1" or "yes" leave it as it was.
                if (result.toBoolean()) {
                    (_target as WebJSFunctions).awaitingResult = false
                }
            }

            12 -> (_target as InternalMembershipStatusStep).execute()

            13 -> {
                val model = arg as InternalOnboardingFooterModel
                model.markNextButtonBusy()
                (_target as InternalScreeningQuestionsFragmentModel).performSubmitAnswers(FooterSubmitAnswers(model, 21))
            }

            14 -> {
                val data = arg as EventExportData
                // The loading dialog is closed before the calendar is launched, and here the
                // target is the Event itself.
                LoadingDialog.close()
                AppUtil.launchCalendarToAdd(_target as Event, data)
            }

            else -> {
                val model = arg as ChecklistItemModel
                (_target as ItemPreviewCardComponent).checkItem()
                // Fall back to the empty space when the tag holds no space
                val space: Space = model.dataTag as? FlexSpace ?: FlexSpace.EMPTY
                // Navigation replaces the current screen, and for a FlexSpace.EMPTY fallback it
                // uses that object's id.
                sendNavigationCommand(
                    NavigateToSpace(
                        space.id,
                        replaceCurrent = true,
                        onNavigated = NavigationAction(24)
                    )
                )
            }
        }
    }
}
