/*
 * Packs many unrelated lazy computations into one Function0. kind picks a branch, and source is
 * cast to the type that branch needs. Branches that build view bindings, read fragment arguments
 * or create objects return the result. Branches that only cause side effects, such as toasts,
 * navigation, marking notifications read or launching a coroutine, fall through and return Unit. A
 * source of the wrong type for its kind throws ClassCastException. Every call redoes the branch's
 * work, so invoking twice repeats any side effects.
 */
package app.deferred

import android.content.ActivityNotFoundException
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import app.tasks.RunnableTask
import settings.callbacks.DispatchAction
import app.realtime.coroutines.UserActivityCoroutine
import kotlinx.coroutines.launch
import org.walletconnect.Session
import timber.log.Timber

// Holds several deferred computations; kind selects the one this instance runs.
class DeferredValue(val source: Any, private val kind: Int) : Function0<Any?> {
  override fun invoke(): Any? {
    when(kind) {
      0 -> {
        // Binds the generated binding class to the component's existing root view. Kinds 1, 2, 9,
        // 15 to 18, 20 and 24 follow the same pattern with their own binding classes.
        return SplashFragmentBinding.bind((source as ExternalSplashProComponent).rootView)
      }
      1 -> {
        return FeedCardFaceExploreLayoutBinding.bind((source as FaceExplorerComponent).rootView)
      }
      2 -> {
        return ComponentMembershipStatusStepBinding.bind((source as ExternalMembershipStatusStepComponent).rootView)
      }
      3 -> {
        // Here the source is a throwable. ActivityNotFoundException gets the open-with message and
        // any other source gets the generic error string; the branch returns Unit.
        ToastUtil.showError(if(source is ActivityNotFoundException){ R.string.toast_open_with} else { R.string.error_string })
      }
      4 -> {
        // Reads the argument under this key, passing a new AnalyticsContext as the second
        // argument.
        return (source as GifPickerPopup).getArgumentSafe("analytics_context", AnalyticsContext())
      }
      5 -> {
        return (source as LiveBroadcastSettingsFragment).getArgumentSafe("live_broadcast", LiveBroadcast.empty())
      }
      6 -> {
        return (source as LiveSpaceParticipantsFragment).getArgumentSafe("live_broadcast", LiveBroadcast.empty())
      }
      7 -> {
        source as BaseWalletConnector
        // Builds the message from the connector's input and context and stores it on the connector
        // before returning it. Each invoke therefore replaces the stored message with a freshly
        // built one.
        source.message = source.createMessage(source.messageInput, source.messageContext)
        return source.message
      }
      8 -> {
        source as NotificationData
        NotificationManager.markNotificationAsRead(source.id)
        // The notification is marked read before its link is handled, and both steps happen again
        // on every invoke.
        DeepLinkManager.handleLink(source.link, true, true, true)
      }
      9 -> {
        return ComponentPollChoiceBinding.bind((source as PollChoiceComponent).rootView)
      }
      10 -> {
        // Only three strategies map to a screen event, and any other strategy yields null.
        val event = when ((source as ExternalScreeningQuestionsFragmentModel).strategyType) {
          ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
          ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
          ExternalOnboardingStrategy.QUESTIONS_GATE -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
          else -> null
        }
        return if (event != null) {
          ViewScreenAnalyticsEventModel(event, ObjectType.MEMBER_FUNNEL)
        } else {
          // An unmapped strategy logs an error and returns null instead of throwing, so callers
          // receive a nullable analytics model.
          Timber.e("Unexpected strategy when determining ViewScreenEvent for analytics.")
          null
        }
      }
      11 -> {
        source as WalletConnectConnector
        return source.createProviderPrefix()
      }
      12 -> {
        source as UserActivityEvent
        // launch returns at once, and UserActivityCoroutine runs in the event's own scope. invoke
        // then returns Unit without waiting for it.
        source.scope.launch {
          UserActivityCoroutine(source)
        }
      }
      13 -> {
        return (source as WalletConnectConfig).let {
          // Copies the config's url, name, description and icons into the session's peer metadata.
          Session.PeerMeta(it.url, it.name, it.description, it.icons)
        }
      }
      14 -> {
       return (source as LargeCompletePromptView).let {
         // Wraps the root of the complete-image view in a populator; kind 21 does the same with
         // the transition view's binding root.
         ProgressButtonViewPopulator(it.binding.builderCompleteImageView.root)
       }
      }
      15 -> {
       return ComponentCancelProgressBinding.bind((source as CancelProgressComponent).rootView)
      }
      16 -> {
        return ComponentInternalOnboardingFooterBinding.bind(
          (source as InternalOnboardingFooterComponent).rootView)
      }
      17 -> {
        return ComponentInternalOnboardingHeaderBinding.bind(
          (source as InternalOnboardingHeaderComponent).rootView)
      }
      18 -> {
        return ComponentMembershipStatusAtAGlanceBinding.bind(
          (source as MembershipStatusAtAGlanceComponent).rootView)
      }
      19 -> {
        // Returns the search field's text as it is when invoke runs, not when this object was
        // created.
        return (source as SpaceSelectionModel).searchModel.textFieldState.text
      }
      20 -> {
        return ComponentFileAttachmentBinding.bind((source as FileAttachmentComponent).rootView)
      }
      21 -> {
        return (source as LargeTransitionPromptView).let {
          ProgressButtonViewPopulator(it.binding.root)
        }
      }
      // Runs the task synchronously on the calling thread.
      22 -> {
        (source as RunnableTask).run()
      }
      23 -> {
        (source as LargeIndividualPromptCard).clearTransitionState()
      }
      24 -> {
        return ComponentImageAttachmentBinding.bind((source as ImageAttachmentComponent).rootView)
      }
      25 -> {
        source as JSToastData
        ToastUtil.showStyle(source.message, source.type)
      }
      26 -> {
        source as GlobalCreationFragment
        // Back on the space list (selectingSpace, the first step) leaves the screen; back on the
        // writing step returns to the space list.
        if (source.viewModel.selectingSpace) {
          FragmentNavigator.handleBackPressed()
        } else {
          source.viewModel.selectingSpace = true
        }
      }
      // Always returns to the space-selection step, unlike kind 26, which may leave the screen.
      27 -> {
        (source as GlobalCreationFragmentModel).selectingSpace = true
      }
      28 -> {
        // Looks up the space by the tag's id and starts a broadcast in it as the caster.
        LiveBroadcastActivity.startForCaster(OwnableSpace.get((source as Tag).id))
      }
      else -> {
        (source as DispatchAction).run()
      }
    }
    // Side-effect branches and the default DispatchAction branch end here, because every
    // value-producing branch returns earlier.
    return Unit
  }
}
