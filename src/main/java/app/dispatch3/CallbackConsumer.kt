/*
 * Runs one of many callback bodies through a single consumer type: the integer kind given at
 * construction picks the branch, first and second hold the values that branch captured, and the
 * accepted argument is the result being delivered. Each branch casts its captures to the types it
 * expects, so a consumer whose kind does not match its captures throws ClassCastException when it
 * runs. Several branches build further small dispatch objects, such as RetryAction,
 * DebounceRelease, FailureHandler and DispatchAction, each with its own numeric selector, which
 * chains this consumer into longer flows. Serializable lets an instance be written with saved
 * state only when both captured values are serializable too.
 */
package app.dispatch3

import android.content.Intent

import androidx.compose.runtime.MutableState

import app.actions.RetryAction
import app.bundles.BundleHolderAction
import app.callbacks.adapters.PhotoResultHandler
import app.callbacks2.DispatchAction
import app.callbacks2.DispatchedAction
import app.callbacks4.ActionDispatcher
import app.callbacks5.AvatarComponentHolder
import app.callbacks5.ButtonResultConsumer
import app.debounce.DebounceRelease
import app.failures.FailureHandler
import app.refresh.RefreshCompletion
import app.results.ResultCallback
import app.session.SignOutCallback

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.OnboardingData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

// One consumer shared by many callbacks; [kind] selects the body, [first] and [second] are its captured values.
class CallbackConsumer(
  val first: Any?,
  val second: Any?,
  val kind: Int,
) : MNConsumer<Any?>, Serializable {
  /**
   * Picks the branch from kind alone. Branches that read the argument cast it to a fixed type, so
   * the producer wired to a given kind must deliver exactly that type. Branches 0, 10, 12, 14, 17,
   * 20, 22, 25 to 28 and the fallback ignore the argument.
   */
  override fun acceptThrows( it: Any?) {
    when (kind) {
      // Kind 0 ignores the argument and asks the captured fragment's course feature to navigate,
      // using the id and prompt type of the captured content data.
      0 -> {
        val courseFeature: Course = (first as CourseContentFragment).courseContext.courseFeature
        val data = second as CourseContentTinyData
        courseFeature.handleCourseworkNavigation(data.id, data.promptType)
      }

      // Kind 1 handles a failed load: it adds a freshly created content component, then removes
      // the placeholder when one was captured (null skips the removal), shows the content, and
      // only then shows the error dialog.
      1 -> {
        val e = it as CommandError
        val fragment = first as TableOfContentsFragment
        fragment.addBodyComponent(fragment.createContentComponent())
        val component = second as PlaceholderComponent?
        if (component != null) {
          fragment.removeBodyComponent(component)
        }
        fragment.toggleContent(true)
        DialogUtil.showError(e)
      }

      // Kind 2 stores the error in the profile model's supplemental state, paired with a
      // RetryAction built from the same model and person with selector 2.
      2 -> {
        val e = it as CommandError
        val person = second as Person
        val model = first as YourProfileFragmentModel
        val retry = RetryAction(model, person, 2)
        model.supplementalDataState = SupplementalDataState.Error(e, retry)
      }

      // Kind 3 receives a camera permission result: false shows the permission-denied dialog, and
      // true opens the camera with the captured dialog and photo handler.
      3 -> if (!(it as Boolean)) {
        DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
      } else {
        Timber.d("Launching camera to take picture")
        ExternalServiceHelper.openCamera(first as LegacySmallDialog, second as PhotoResultHandler)
      }

      // Kind 4 appends the children in list order, so an empty list adds nothing, and then runs
      // the captured completion action through MNCallback.safeInvoke.
      4 -> {
        val children = it as List<BaseComponent<*, *>>
        val component = first as ChildrenHostComponent
        for (child in children) {
          component.addChild(child)
        }
        MNCallback.safeInvoke(second as MNAction)
      }

      // Kind 5 always clears the captured loading flag first, and dismisses the dialog only when
      // the result is true.
      5 -> {
        val success = it as Boolean
        (second as MutableState<Boolean>).value = false
        if (success) {
          (first as SmallDialogScope).dialog.dismiss()
        }
      }

      // Kind 6 puts each log message on its own line in the captured builder and passes the whole
      // text on. For example, two entries "a" and "b" produce "a\nb\n".
      6 -> {
        val entries = it as List<LogcatEntry>
        val builder = second as StringBuilder
        for (entry in entries) {
          builder.append(entry.message).append("\n")
        }
        (first as MNConsumer<String>).accept(builder.toString())
      }

      // Kind 7 stores the new event data on the card before notifying it, then runs the captured
      // action directly rather than through safeInvoke.
      7 -> {
        val data = it as EventData
        val card = first as EventCard
        card.feedData.post = data
        card.onFeedDataUpdated()
        (second as MNAction).run()
      }

      // Kind 8 passes the loaded items, which may be null, and the optional deferred straight to
      // FeedInstance.onItemsLoaded.
      8 -> {
        val items = it as List<Any?>?
        FeedInstance.onItemsLoaded(first as FeedInstance, second as CompletableDeferred<Boolean>?, items)
      }

      // Kind 9 passes the card, the captured dispatched action and the fetched post to
      // PollCard.onGetPost.
      9 -> {
        val action = second as DispatchedAction
        val data = it as PostData
        PollCard.onGetPost(first as PollCard, action, data)
      }

      // Kind 10 invokes the captured lambda before clearing the button's loading state. If the
      // lambda throws, the loading state stays set.
      10 -> {
        (first as () -> Unit).invoke()
        (second as MFASetupKeyFragmentModel).setAuthenticatorAppButtonLoading(false)
      }

      // Kind 11 clears the sign-out button's loading state whatever the result, and runs the
      // follow-up lambda only when the result reports true.
      11 -> {
        val signedOut = it as Boolean
        (first as MFASetupRequiredFragmentModel).setSignOutButtonLoading(false)
        if (signedOut) {
          (second as () -> Unit).invoke()
        }
      }

      // Kind 12 follows the same order as kind 10, here for the token prompt's continue button.
      12 -> {
        (first as () -> Unit).invoke()
        (second as MFATokenPromptFragmentModel).setContinueButtonLoading(false)
      }

      // Kind 13 assigns the delivered card to the navigation builder before the dispatcher runs.
      13 -> {
        val card = it as PostCard
        (first as PostNavigationBuilder).postCard = card
        (second as ActionDispatcher).run()
      }

      // Kind 14 turns the refresh indicator on only when it is not already refreshing, then always
      // forces a refresh with RefreshCompletion selector 0 for completion and FailureHandler
      // selector 6 for failure.
      14 -> {
        val recyclerRefreshing = (first as RecyclerComponent).isRecyclerRefreshing
        val composite = second as FeedComposite
        if (!recyclerRefreshing) {
          composite.recyclerComponent.toggleRecyclerRefreshing(true)
        }
        composite.componentAdapter.forceRefresh(RefreshCompletion(composite, 0), FailureHandler(composite, 6))
      }

      // Kind 15 is a debounce for asynchronous work. Calls that arrive while the debouncer is
      // locked are dropped. Otherwise it locks the debouncer and does not unlock it here; the
      // callee receives the argument together with DebounceRelease(debouncer, 3) instead.
      15 -> {
        val debouncer = first as MNDebouncer
        if (!debouncer.locked) {
          debouncer.locked = true
          val release = DebounceRelease(debouncer, 3)
          (second as (Any?, Any?) -> Unit).invoke(it, release)
        }
      }

      // Kind 16 is a debounce for synchronous work: it locks, runs the callee, and unlocks after
      // the callee returns. Because no finally block is used, a callee that throws leaves the
      // debouncer locked.
      16 -> {
        val debouncer = first as MNDebouncer
        if (!debouncer.locked) {
          debouncer.locked = true
          (second as (Any?) -> Unit).invoke(it)
          debouncer.unlock()
        }
      }

      // Kind 17 follows kind 14 for a flex space collection, with ActionDispatcher selector 4 on
      // completion and FailureHandler selector 7 on failure.
      17 -> {
        val recyclerRefreshing = (first as RecyclerComponent).isRecyclerRefreshing
        val fragment = second as FlexSpaceCollectionFragment
        if (!recyclerRefreshing) {
          fragment.recyclerComponent.toggleRecyclerRefreshing(true)
        }
        fragment.componentAdapter.forceRefresh(ActionDispatcher(fragment, 4), FailureHandler(fragment, 7))
      }

      // Kind 18 passes the holder, the captured callback and the delivered list data to
      // AvatarComponentHolder.autoApplyGroupsIfAllowed.
      18 -> {
        val callback = second as ResultCallback
        val data = it as ListData<*>
        AvatarComponentHolder.autoApplyGroupsIfAllowed(first as AvatarComponentHolder, callback, data)
      }

      // Kind 19 shows the error, forwards the same error to the captured callback, and then
      // notifies the collection's adapter that all its data changed.
      19 -> {
        val e = it as CommandError
        DialogUtil.showError(e)
        (first as ResultCallback).accept(e)
        (second as FlexSpaceCollectionFragment).componentAdapter.notifyDataSetChanged()
      }

      // Kind 20 marks the button busy before joining the space, then passes DispatchAction
      // selector 23 and ButtonResultConsumer selector 0 as the follow-ups.
      20 -> {
        val button = first as ButtonModel
        button.markBusy()
        val fragment = second as FlexSpaceFragment
        fragment.primarySpaceContext
          .join(fragment, DispatchAction(fragment, button, 23), ButtonResultConsumer(button, 0))
      }

      // Kind 21 asks for confirmation only when a bundle is already selected and this plan differs
      // from the stored plan. For example, a stored plan id 5 with this plan id 7 shows the
      // dialog, whose confirm action carries the bundle and plan. Plan id 5 again, or no bundle
      // selected, buys at once.
      21 -> {
        val bundle = it as BundleData
        Timber.d("Buy Button Clicked")
        val onboarding = ExternalOnboarding
        val bundleSelected = onboarding.userCredentials.isBundleSelected
        val plan = first as PlanData
        val holder = second as DiscoveryCardAdapter.BundleViewHolder
        if (bundleSelected && plan.id != onboarding.userCredentials.plan.id) {
          val cancelAction = BundleHolderAction(holder, 2)
          val title = ActionWithTitle(2131886341, cancelAction)
          val confirmAction = DispatchedAction(holder, bundle, 14, plan)
          DialogUtil.showInfo(
            2131887789,
            leftGutter = title,
            rightGutter = ActionWithTitle(2131886455, confirmAction),
          )
        } else {
          holder.buyBundle(bundle, plan, BundleHolderAction(holder, 3))
        }
      }

      // Kind 22 refills the card's model from the captured bundle, marks it dirty, and clears the
      // sunk-edge look on the item view.
      22 -> {
        val holder = first as DiscoveryCardAdapter.BundleViewHolder
        val model = holder.component.model
        model.populateFromBundle(second as BundleData)
        model.markDirty(true)
        AnimationHelper.applySunkEdge(holder.itemView, false)
      }

      // Kind 23 replaces the registration's categories rather than merging them, wrapping each
      // creator category in order, then runs the captured action through safeInvoke.
      23 -> {
        val data = it as OnboardingData
        val categories = (first as ExternalNetworkRegistration).categories
        categories.clear()
        for (category in data.creatorCategories) {
          categories.add(SelectableCategory(category))
        }
        MNCallback.safeInvoke(second as MNAction)
      }

      // Kind 24 treats a missing extra as false. A successful plan choice moves the current
      // strategy forward. Otherwise the consumer gets true, and an alternate-user result also
      // starts the SIGN_IN strategy afterwards.
      24 -> {
        val intent = it as Intent
        val choosePlanSuccess = intent.getBooleanExtra("Key::choose_plan_success", false)
        val navigator = first as ExternalOnboardingNavigator
        if (choosePlanSuccess) {
          navigator.currentStrategy.goForward()
        } else {
          val alternateUser = intent.getBooleanExtra("Key::alternate_user", false)
          val consumer = second as MNConsumer<Boolean>
          if (alternateUser) {
            consumer.accept(true)
            navigator.beginStrategy(ExternalOnboardingStrategy.SIGN_IN)
          } else {
            consumer.accept(true)
          }
        }
      }

      // Kind 25 leaves an invalid email on the current screen with an error. A valid one hides the
      // keyboard, is stored in the shared onboarding credentials, and advances the strategy.
      25 -> {
        val model = first as ExternalNetworkListPromptFragmentModel
        val email = model.emailField.inputText.get((second as SubscriptionHandler).viewContext)
        if (!StringUtil.isValidEmailAddress(email)) {
          model.showInvalidEmailError()
        } else {
          AppUtil.hideKeyboard()
          ExternalOnboarding.userCredentials.email = email
          model.strategy.goForward()
        }
      }

      // Kind 26 copies the typed name into the shared network registration before creating the
      // network, so the create call reads the current input. It uses DispatchAction selector 29
      // for success and FailureHandler selector 16 for failure.
      26 -> {
        Timber.d("Next Button Clicked")
        AppUtil.hideKeyboard()
        val footer = first as ExternalOnboardingFooterModel
        footer.markNextButtonBusy()
        val onboarding = ExternalOnboarding
        val networkRegistration = onboarding.networkRegistration
        val model = second as ExternalNetworkNameFragmentModel
        networkRegistration.name = model.nameField.inputText.get(model.handler.viewContext)
        onboarding.createNetwork(DispatchAction(footer, model, 29), FailureHandler(footer, 16))
      }

      // Kinds 27 and 28 advance their screen's strategy only when the spinner is CHECKED; any
      // other state does nothing.
      27 -> if ((first as FancySpinnerModel).state == FancySpinnerState.CHECKED) {
        (second as ExternalNonpaidPlanBuyFragmentModel).strategy.goForward()
      }

      28 -> if ((first as FancySpinnerModel).state == FancySpinnerState.CHECKED) {
        (second as ExternalPaymentSuccessFragmentModel).strategy.goForward()
      }

      else -> {
        // Any kind outside 0 to 28, negatives included, lands here. A signed-in user sees a dark
        // loading dialog while signing out with SignOutCallback selector 24; otherwise the SIGN_IN
        // strategy starts with no specific screen.
        val model: ExternalOnboardingFragmentModel = first as ExternalPlanSelectionFragmentModel
        if (ExternalPlanSelectionFragmentModel.isSignedIn()) {
          LoadingDialog.showDark()
          Timber.d("Signing Out...")
          App.signOut(second as SubscriptionHandler, SignOutCallback(24))
        } else {
          Timber.d("Branching to Sign In...")
          model.beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, false, true)
        }
      }
    }
  }
}
