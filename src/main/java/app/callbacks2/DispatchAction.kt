/*
 * Bundles a payload, a target and an integer kind into one serializable action, and runThrows
 * switches on kind to carry out one UI or network follow-up step. Each branch casts payload and
 * target to the types it expects, with no checks, so callers must pair each kind with matching
 * objects; a mismatch throws ClassCastException, and a null cast to a non-null type throws
 * NullPointerException. Kinds 0 to 28 have their own branches, and every other value falls through
 * to the onboarding-footer branch. The object keeps no state beyond its three constructor values.
 */
package app.callbacks2

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import accordion.AccordionCallback
import app.actions2.ErrorConsumer
import app.callbacks3.ActionConsumer
import buttonstate.ButtonModelAction
import categoryselect.CategoryFragmentCallback
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.flexspaces.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.flexspaces.presenters.network.pusher.events.FlexSpacePusherEventListener
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager
import debounce.DebouncerCallback
import eventdelete.DeleteEventAction
import eventpass.EventPassSuccess
import eventpassfailure.ActionFailureConsumer
import memberfailure.MemberFailureConsumer
import personpick.PersonHandler
import tocfailure.FailureConsumer
import tocmodel.TocViewModelCallback
import tocscreen.TocFragmentCallback

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import timber.log.Timber

/*
  Runs one of several callbacks, selected by kind, on the stored target and payload.
*/

class DispatchAction(val payload: Any?,
                     val target: Any?,
                     val kind: Int) : MNAction, Serializable
{
    // Takes kind first and narrows target to MNAction, then forwards to the primary constructor in
    // its (payload, target, kind) order.
    constructor(kind: Int, target: MNAction?, payload: Any?) : this(payload, target, kind)

    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            0 -> {
                val baseDraft = payload as DraftQuickPost

                // The captions setting is copied from the attached video onto the draft only when
                // a video was uploaded, and before the target runs, so the action sees the updated
                // flag.
                if (baseDraft.hasUploadedVideoAsset) {
                    baseDraft.isCaptionsEnabled = baseDraft.attachedVideoAsset.isCaptionsEnabled
                }

                (target as MNAction).run()
            }
            1 -> {
                Timber.d("Pending Asset Uploaded!")

                (target as PendingAssetAction).run()

                // The preload runs only after the pending-asset action has finished, using the URL
                // of the asset returned by the draft's newAsset().
                RemoteAsset.preloadImage((payload as DraftQuickPost).newAsset().assetUrl)
            }
            2 -> {
                val fragment = target as InternalPlanAboutFragment
                // Builds a member query from the fragment's presence filter ID, then opens the
                // filtered members list for the payload string within the fragment's space.
                val filter = MemberQueryOptions.create(fragment.presenceFilterID)
                FragmentNavigator.showFragment(GeneralMembersListFragment
                                                       .forBundleMembersFiltered(payload as String, fragment.space.id, filter))
            }
            3 -> {
                Timber.d("Delete Single Event Selected")
                val card = payload as EventCard

                // When creatorOnlyRsvp is set, the delete action runs directly; otherwise a popup
                // built for deletion is shown and the target is not run here.
                if (card.event.creatorOnlyRsvp) (target as DeleteEventAction).run() else
                    EventMessageAllPopup.createForDelete(card, true).show()
            }
            4 -> {
                (payload as ContainerComponent).removeChild(target as ProgressBarComponent)
            }
            5 -> {
                val composite = target as PostCardComposite<*, *, *>
                val post = composite.postCard.post
                // The estimate is derived from the post's creation time and predicted completion
                // time, and toInt drops any fraction, so 42.9 becomes 42 before it is set on the
                // bar.
                val progress = post.createdAt.getEstimatedVideoProgressInPercent(post.predictedCompletionTime).toInt()

                (payload as ProgressBarModel)
                    .setCurrentProgress(progress)
            }
            6 -> {
                (payload as TagComponent)
                        .model.signalTagClick(target as Tag)
            }
            7 -> {
                // Ref.ObjectRef is a mutable box, and its element is read at run time, so the
                // consumer gets whatever value was assigned last, even one assigned after this
                // action was built.
                val vm = (target as Ref.ObjectRef<*>).element

                (payload as MNConsumer<Any?>).accept(vm)
            }
            8 -> {
                (target as MNAction).run()

                // Only members mark the table of contents as seen
                val tabViewModel = payload as TableOfContentsFragmentViewModel
                if (tabViewModel.space.isMember)
                {
                    // The target runs first; then the seen state is sent with the currently shown
                    // fragment, a view-model callback of kind 0 and an error consumer of kind 21.
                    NetworkPresenter.updateSpaceTableOfContentsSeen(FragmentNavigator.getCurrentFragment(),
                                                                                      tabViewModel.space.id, TocViewModelCallback(tabViewModel, 0),
                                                                                      ErrorConsumer(21))
                }
            }
            // Clears the fragment's saving flag and returns the button to idle.
            9 -> {
                (payload as AboutMeSuggestionFragment).savingAboutMe = false
                (target as ButtonModel).markIdle()
            }
            10 -> {
                // Log the click, then fetch the event pass
                val composite = payload as EventInfoComposite
                // The event's ID is logged as the object ID and its space tag's ID as the owning
                // space.
                Analytics.logEvent(EventLogBody("clicked event link fetch event pass",
                                                Action.CLICK.action, ObjectType.POST.type, composite.event.id.toString(),
                                                owningSpaceId = composite.event.spaceTag.id))
                val onFetched = target as MNAction
                // The same target action is handed to both the success handler and the failure
                // handler of the fetch.
                composite.event.fetchEventPass(composite,
                                                EventPassSuccess(composite, onFetched, 1),
                                                ActionFailureConsumer(9, onFetched))
            }
            11 -> {
                val fragment = payload as TableOfContentsFragment
                // The guide is marked shown, then a fresh body component is added, then any
                // placeholder is removed, and only then is the body rendered with pullToRefresh
                // set.
                fragment.onboardingGuideWasShown = true
                fragment.addBodyComponent(fragment.createComponent())

                // The target is nullable here; when it is null, no placeholder is removed.
                val placeholder = target as PlaceholderComponent?
                if (placeholder != null) {
                    fragment.removeBodyComponent(placeholder)
                }

                fragment.renderAndPopulate(pullToRefresh = true)
            }
            12 -> {
                (target as MNAction).run()
                // Same flow as kind 8, but the payload is the fragment itself, and it is passed
                // straight to the network call.
                val fragment = payload as TableOfContentsFragment
                if (fragment.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(fragment,
                                                                                      fragment.space.id,
                                                                                      TocFragmentCallback(fragment, 1),
                                                                                      FailureConsumer(6))
                }
            }
            13 -> {
                (payload as PollComposite<*, *, *>).onVoteSubmitted(target as ChoiceBodyData)
            }
            14 -> {
                val member = payload as PersonThinData
                // The request goes through the navigator's subscription handler, with the target
                // wrapped in the success consumer and the member kept in the failure consumer.
                NetworkPresenter.unBlacklistMember(FragmentNavigator
                                                           .subscriptionHandler, member.id, ActionConsumer(7, target as MNAction),
                                                               MemberFailureConsumer(member, 19))
            }
            15 -> {
                Timber.d("Send Message Selected")

                // Opens the message popup for the event with a one-element list holding the target
                // response; kind 3 builds the popup with true instead.
                EventMessageAllPopup.create(payload as EventCard,
                                            false,
                                            arrayListOf(target as RsvpResponse))
                    .show()
            }
            16 -> {
                val host = payload as AccordionHostComponent
                // The host is rendered before its container is shown or expanded; the callback is
                // invoked right after showing on the immediate path and handed to expandView on
                // the animated path.
                host.renderAndPopulate()

                val mode = host.mode
                val onShown = target as AccordionCallback
                // Modes 1 and 3 animate the container open; any other mode shows it at once
                if (mode != 1 && mode != 3) {
                    ViewHelper.showViews(host.childContainer)
                    MNCallback.safeInvoke(onShown)
                } else {
                    AnimationHelper.expandView(host.childContainer, onShown)
                }
            }
            17 -> {
                Feed.removeCard(payload as EventCard)
                // The target is nullable here and goes through safeInvoke only after the card has
                // been removed from the feed.
                MNCallback.safeInvoke(target as MNAction?)
            }
            18 -> {
                (payload as PersonHandler).invoke(target as Person)
            }
            19 -> {
                (payload as ComponentAdapter).notifyItemRemoved((target as ComponentViewHolder).adapterPosition)
            }
            20 -> {
                (payload as LegacyComponentAdapter).notifyItemRemoved((target as ComponentViewHolder).adapterPosition)
            }
            21 -> {
                // Runs the target only while the debouncer is not blocked
                val debouncer = payload as MNDebouncer
                if (!debouncer.isBlocked) {
                    // The debouncer is blocked before the target runs, so another dispatch is
                    // skipped meanwhile; this branch never calls allowRun, and the target instead
                    // receives a DebouncerCallback built from the same debouncer.
                    debouncer.isBlocked = true
                    (target as (DebouncerCallback) -> Unit)(DebouncerCallback(debouncer, 0))
                }
            }
            22 -> {
                val debouncer = payload as MNDebouncer
                if (!debouncer.isBlocked) {
                    // Synchronous variant: it blocks, runs the target and unblocks at once; if the
                    // target throws, allowRun is not reached because nothing catches the
                    // exception.
                    debouncer.isBlocked = true
                    (target as () -> Unit)()
                    debouncer.allowRun()
                }
            }
            23 -> {
                // Shows a toast from a string resource ID, asks the fragment to refresh its space,
                // then idles and hides the button.
                ToastUtil.showDefault(2131887401)
                val fragment = payload as FlexSpaceFragment
                fragment.invokeOnRefreshListener(fragment.space)
                val button = target as ButtonModel
                button.markIdle()
                button.gone()
            }
            24 -> {
                val quizFragment = payload as QuizFragment
                // The component is marked busy at once, while the quiz UI setup runs in a
                // coroutine on the fragment's lifecycleScope, which is cancelled when that
                // lifecycle is destroyed.
                quizFragment.component.model.markBusy()
                val quizViewModel = target as QuizViewModel
                (quizFragment.lifecycleScope).launch {
                    quizViewModel.initializeQuizSectionUi(quizFragment)
                }
            }
            25 -> {
                val pusher = payload as FlexSpacePusherEventListener
                val scope = pusher.mnScope
                val eventData = target as UserJoinedSpaceEventData
                // The join is handled in a coroutine on the listener's own scope, and runThrows
                // returns without waiting for it.
                scope.launch {
                    pusher.onNetworkJoined(eventData)
                }
            }
            26 -> {
                (target as CommentComponent)
                    .let {
                        val comment = (it.model as CommentModel).comment
                        // Same estimate as kind 5, but it uses the comment's updatedAt time
                        // instead of a post's creation time.
                        val progress = comment.updatedAt
                            .getEstimatedVideoProgressInPercent(comment.predictedCompletionTime)
                            .toInt()

                        (payload as ProgressBarModel).setCurrentProgress(progress)
                    }
            }
            27 -> {
                val button = target as ButtonModel
                // Signs out through the payload's subscription handler and passes along the button
                // wrapped in a ButtonModelAction of kind 2.
                App.signOut(payload as SubscriptionHandler, ButtonModelAction(button, 2))
            }
            28 -> {
                val fragment = (payload as ExternalNetworkCategoryFragment)
                // Swaps the placeholder for the real component and then configures its model, so
                // the adapter, the disabled swipe refresh and the vertical layout manager are all
                // set before the one renderAndPopulate call.
                fragment.replaceBodyComponent(target as PlaceholderComponent, fragment.component)

                fragment.component.apply {
                    model.run {
                        // The adapter gets the view model's categories and a string resource
                        // resolved in the fragment's context.
                        adapter = ExternalNetworkCategoryAdapter((fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories,
                                MNString.fromStringRes(2131886562).get(fragment.viewContext),
                                CategoryFragmentCallback(fragment, 13),
                                this@apply.recycler)

                        isSwipeToRefreshEnabled = false

                        layoutManager =
                            SmoothScrollLinearLayoutManager(this@apply.viewContext, LinearLayoutManager.VERTICAL, 1)
                    }

                    renderAndPopulate()
                }
            }
            else -> {
                (payload as ExternalOnboardingFooterModel).markNextButtonIdle()
                (target as ExternalNetworkNameFragmentModel).goForward()
            }
        }
    }
}
