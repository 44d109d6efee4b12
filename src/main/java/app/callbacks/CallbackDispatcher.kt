/*
 * Routes one accepted result to a single handler chosen by a fixed integer, so one serializable
 * consumer class can stand in for many different callbacks. Each instance holds two untyped slots,
 * primary and secondary, that act as the handler's captured arguments. The value passed to
 * acceptThrows is cast to whatever that case expects, such as a list, a response object, an error
 * or a flag. Handlers update drafts, models and views, then often pass control on to a follow-up
 * action, consumer or deferred held in one of the slots.
 */
package app.callbacks

import actions2.ActionRunnable
import actions2.UploadConsumer
import app.dispatch2.ButtonAction
import app.dispatch3.RefreshAction
import app.dispatch3.RefreshConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.people.LiveSpacePresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.CompleteSuggestedMembersModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.calnorex.components.AvatarDetailComponent
import com.syrino.android.features.calnorex.models.CalnoRexLoader
import com.syrino.android.features.calnorex.views.fragments.CalnoRexListFragment
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import navigation.NavigationAction
import navigation.NavigationConsumer
import progress.ProgressCallback
import tasks.TaskConsumer
import tasks.TaskRunnable
import timber.log.Timber

/**
 * Consumer that routes the accepted value to one of several callbacks, chosen by [caseId].
 */
class CallbackDispatcher(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val caseId: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Every branch casts primary, secondary and value with unchecked casts, so the caller must
     * pair each caseId with arguments of exactly the types that branch reads. A mismatch throws
     * ClassCastException out of this method instead of being ignored.
     */
    override fun acceptThrows(value: Any?) {
        // Any caseId outside 0 through 28 falls through to the final else branch, not only 29.
        when (caseId) {
            0 -> {
                // Hands the presence list to a static handler together with the owning presence
                // object and the deferred that the waiting caller suspends on.
                LiveSpacePresence.handlePresenceResult(
                    primary as LiveSpacePresence,
                    secondary as CompletableDeferred<Any?>,
                    value as List<*>,
                )
            }
            1 -> {
                // Same pattern as case 0, but the value must be a ListData rather than a plain
                // List.
                MemberPresence.handleMemberListResult(
                    primary as MemberPresence,
                    secondary as CompletableDeferred<Any?>,
                    value as ListData<*>,
                )
            }
            // Success path of a draft asset upload.
            2 -> {
                kotlin.run {
                    val assetData = value as AssetData
                    val draft = primary as BaseDraft
                    // The video flag is read before the resets below, so the choice between
                    // videoAsset and asset does not depend on any of the fields changed next.
                    val isVideo = draft.hasPendingVideoAsset
                    draft.pendingFile = FileInfo.empty
                    draft.isUploadingAsset = false
                    // A finished asset replaces any embedded link, so the link is reset to a fresh
                    // empty object.
                    draft.embeddedLink = EmbeddedLinkData()
                    if (isVideo) {
                        draft.videoAsset = assetData as VideoAssetData
                    } else {
                        draft.asset = assetData
                    }
                    // safeInvoke receives the nullable action, so a draft started without a
                    // completion callback still gets its state updated here.
                    MNCallback.safeInvoke(secondary as MNAction?)
                    // Recomputed last, after every field change and the callback, so observers of
                    // the flow see the final dirty state.
                    draft._isDirtyFlow.value = draft.isDirty()
                }
            }
            // Failure path of the same upload. It clears the pending file and upload flag like
            // case 2, but leaves the asset and embedded link untouched.
            3 -> {
                kotlin.run {
                    val assetError = value as CommandError
                    val draft = primary as BaseDraft
                    if (draft.hasPendingVideoAsset) {
                        // The error toast appears only for a pending video; other asset failures
                        // rely on the error consumer alone.
                        ToastUtil.showError(2131888498)
                    }
                    draft.pendingFile = FileInfo.empty
                    draft.isUploadingAsset = false
                    // The error goes to the optional consumer only after the draft is reset, so
                    // that consumer sees a draft that is no longer uploading.
                    MNCallback.safeInvoke(secondary as MNConsumer<CommandError>?, assetError)
                }
            }
            4 -> {
                val postData = value as PostData
                Timber.d("Poll creation was successful!")
                val poll = primary as DraftPoll
                // An empty original post means the poll is new, so there is nothing to refresh.
                // Otherwise the existing post is updated in place from the server response.
                if (poll.originalPost.isNotEmpty()) {
                    poll.originalPost.updateFromPostData(postData)
                }
                (secondary as MNConsumer<PostData>).accept(postData)
            }
            // The boolean decides which of the two actions runs: true runs primary and false runs
            // secondary, never both.
            5 -> {
                if (value as Boolean) {
                    (primary as MNAction).run()
                } else {
                    (secondary as MNAction).run()
                }
            }
            // The fetched thread is stored on the post detail before the optional action runs, so
            // that action can read the comments.
            6 -> {
                val commentsList = value as ListData<*>
                Timber.d("Fetched ${commentsList.size()} default comment thread")
                (primary as PostDetail).onCommentsFetched(commentsList)
                MNCallback.safeInvoke(secondary as MNAction?)
            }
            7 -> {
                val listData = value as ListData<MemberData>
                // New avatars are appended to the model's existing list rather than replacing it,
                // so successive pages add up.
                val items = (primary as CompleteSuggestedMembersModel).items
                // Each MemberData becomes one avatar. For example, a page of 5 members adds 5
                // avatars and reports 5 as the success count below.
                items.addAll(listData.items.map { Avatar.createForPerson(it) })
                (secondary as CompletableDeferred<PageLoadResult>).complete(
                    PageLoadResult.Success(listData.items.size, false)
                )
            }
            8 -> {
                val taxData = value as TaxData
                val driver = primary as PriceBreakdownDriver
                // The tax result is stored on the breakdown model before the busy flag is cleared,
                // so the driver's state never shows "not calculating" with old tax data.
                driver.breakdownModel.setTaxData(taxData)
                // The consumer receives only the tax-ID validity flag, and the safe call skips it
                // when secondary is null.
                driver.setIsTaxBeingCalculated(false)
                (secondary as MNConsumer<Boolean>?)?.accept(taxData.isTaxIdValid)
            }
            9 -> {
                // The refresh indicator is switched on only if it is not already showing, so
                // repeated triggers do not toggle it again.
                val component = primary as RecyclerComponent
                if (!component.isRecyclerRefreshing) {
                    // The forced refresh gets an action and a consumer built for this same
                    // component with id 0. Case 25 uses id 1 for its own adapter.
                    component.toggleRecyclerRefreshing(true)
                }
                ((secondary as WelcomeChecklistFragment).adapter as LegacyComponentAdapter)
                    .forceRefresh(RefreshAction(component, 0), RefreshConsumer(component, 0))
            }
            // Checks off the card, then opens the post linked by the checklist item. The request
            // shows a spinner and only logs errors.
            10 -> {
                (primary as MiniEventCardComponent).checkItem()
                ContentController.selectPostId((secondary as WelcomeChecklistItem).data.post.id)
                    .withSpinner(true)
                    .withLoggingErrorHandler()
                    .go()
            }
            // Passes the composite held in secondary to the consumer in primary and ignores the
            // accepted value.
            11 -> {
                (primary as MNConsumer<TableOfContentsComposite>).accept(secondary as TableOfContentsComposite)
            }
            // The shared flag gates the whole click: while it is false, the button stays idle and
            // nothing is opened.
            12 -> {
                val buttonModel = value as ProgressButtonModel
                if ((primary as Ref.BooleanRef).element) {
                    buttonModel.markBusy()
                    val driver = secondary as TableOfContentsDriver
                    val currentPostLink = driver.course().currentPostLink
                    // An http link opens in the space's web UI with the management title. The two
                    // progress callbacks built on the button, with ids 0 and 1, are handed to show
                    // as its two callbacks.
                    if (UrlUtil.isHttpLink(currentPostLink)) {
                        WebUiNavigator.inSpace(driver.space())
                            .custom(driver.space().groupManagementTitle, currentPostLink)
                            .show(ProgressCallback(buttonModel, 0), ProgressCallback(buttonModel, 1))
                    } else {
                        // Any other link goes through deep-link handling, with the busy button
                        // wrapped in a LinkCallback.
                        DeepLinkManager.handleLink(currentPostLink, true, LinkCallback(buttonModel, 6))
                    }
                }
            }
            13 -> {
                val selectedPlan = value as PlanData
                val fragment = primary as BaseAboutPlanFragment
                // No action is taken while the fragment says buying is disabled.
                if (!fragment.shouldDisableBuy()) {
                    // A token-gated plan shows a warning toast instead of starting the purchase
                    // flow.
                    if (selectedPlan.isTokenGated()) {
                        ToastUtil.showWarning(2131887948)
                    } else {
                        // The purchase receives the current price-breakdown model, so it uses
                        // whatever tax and pricing that composite holds at click time.
                        fragment.onBuyButtonClicked((secondary as PriceBreakdownComposite).model, selectedPlan)
                    }
                }
            }
            // Positions a tooltip under the right half of a split container once the split is laid
            // out.
            14 -> {
                val split = value as HorizontalSplitContainerComponent
                val tooltip = (secondary as Ref.ObjectRef<TooltipComponent?>).element
                // The tooltip is read from the shared ref at call time, so nothing happens if it
                // has not been created yet.
                if (tooltip != null) {
                    val rightComponent = split.rightComponent
                    // When the right component exists, its on-screen center is the anchor.
                    // Otherwise the screen's horizontal center is used.
                    val xCenterOnScreen = if (rightComponent != null) {
                        rightComponent.xCenterOnScreen
                    } else {
                        Config.getScreenHorizontalCenter((primary as BaseAboutPlanFragment).viewContext)
                    }
                    // The x position is made relative to the split. For example, a right-half
                    // center of 540 with the split starting at x=100 gives 440.
                    tooltip.model
                        .setXPosition(xCenterOnScreen - split.xOnScreen)
                        .show()
                        .markDirty()
                    tooltip.renderAndPopulate()
                }
            }
            15 -> {
                // Only a multi-product bundle opens the space About popup, with the plan About
                // page skipped and bundled mode on. A single-product bundle does nothing here.
                if ((primary as ExternalPlanAboutFragment).bundle.isMultiProductBundle()) {
                    Timber.d("Showing Space About UI (Bundled Product Mode)...")
                    ContentController.selectSpaceForAboutPopup(secondary as Network)
                        .withForceSkipPlanAboutPage(true)
                        .withBundledProductMode(true)
                        .go()
                }
            }
            16 -> {
                val component = primary as LegacyButtonComponent
                // The button is marked busy, then a task wrapping ButtonAction id 2 for this
                // component runs right away.
                component.model.markBusy()
                val resetAction = ButtonAction(component, 2)
                TaskRunnable(resetAction, 9).run()
            }
            17 -> {
                kotlin.run {
                    // The similarity text is stored on the avatar model as well as shown, so a
                    // later re-render can reuse it.
                    val similarity = value as String
                    (primary as AvatarDetailComponent).model.avatar.similarities = similarity
                    val binding = secondary as ComponentAvatarDetailBinding
                    val avatarDescription = binding.avatarDescription
                    avatarDescription.text = similarity
                    // The text is shown and the spinner hidden together, replacing the loading
                    // state.
                    avatarDescription.visible()
                    binding.spinnerView.gone()
                }
            }
            18 -> {
                // Same static page-result pattern as cases 0 and 1, for this loader.
                CalnoRexLoader.handlePageResult(
                    primary as CalnoRexLoader,
                    secondary as CompletableDeferred<Any?>,
                    value as ListData<*>,
                )
            }
            19 -> {
                kotlin.run {
                    val response = value as KalturaUploadData
                    // The primary action runs before the upload consumer in both this case and
                    // case 20, so it runs whether the upload succeeds or fails.
                    Timber.d("File Upload Success!")
                    (primary as ActionRunnable).run()
                    (secondary as UploadConsumer).accept(response)
                }
            }
            20 -> {
                kotlin.run {
                    val error = value as CommandError
                    // Unlike case 19, the error consumer is optional and goes through safeInvoke.
                    Timber.w("File Upload Failure: %s", error.message)
                    (primary as ActionRunnable).run()
                    MNCallback.safeInvoke(secondary as MNConsumer<CommandError>?, error)
                }
            }
            21 -> {
                kotlin.run {
                    val callback = value as MNConsumer<*>
                    val fragment = primary as AboutFlexSpaceFragment
                    // Starts a member query for the fragment's space with the given options.
                    // Success and failure each go to a TaskConsumer built around the same
                    // callback, with ids 23 and 24.
                    NetworkPresenter.getSpaceAllMembers(
                        fragment,
                        fragment.space.id,
                        1,
                        10,
                        secondary as MemberQueryOptions,
                        null,
                        null,
                        TaskConsumer(fragment, callback, 23),
                        TaskConsumer(fragment, callback, 24),
                    )
                }
            }
            22 -> {
                kotlin.run {
                    val attempt = primary as QuizAttemptThinData
                    val composite = secondary as CourseworkComposite
                    // A force-canceled attempt is not passed on, so the quiz opens with only the
                    // course item card instead of resuming that attempt.
                    if (attempt.isForceCanceled) {
                        QuizFragment.create(composite.model.courseItemCard).show()
                    } else {
                        QuizFragment.create(composite.model.courseItemCard, attempt).show()
                    }
                }
            }
            23 -> {
                // Marks the card busy before the action runs, so the busy state is already set
                // while the action works.
                kotlin.run {
                    (primary as ActionCardModel).markBusy()
                    (secondary as MNAction).run()
                }
            }
            24 -> {
                // The next-post value is stored before the action runs, so the action reads the
                // updated value.
                val morePosts = value as MorePostsData
                (primary as CourseworkCompositeModel).nextPost = morePosts.next
                (secondary as MNAction).run()
            }
            // Same refresh pattern as case 9, using the fragment's component adapter and id 1.
            25 -> {
                val component = primary as RecyclerComponent
                if (!component.isRecyclerRefreshing) {
                    component.toggleRecyclerRefreshing(true)
                }
                (secondary as CalnoRexListFragment).componentAdapter
                    .forceRefresh(RefreshAction(component, 1), RefreshConsumer(component, 1))
            }
            26 -> {
                val result = value as List<MemberData>
                val event = secondary as Event
                // An empty attendee list falls back to a single avatar for the event's creator, so
                // the composite always has at least one avatar to show.
                val avatars = if (result.isEmpty()) {
                    SimpleIndexablePageableModel(listOf(Avatar.createForPerson(event.creator)))
                } else {
                    SimpleIndexablePageableModel(result.map { Avatar.createForPerson(it) })
                }
                val composite = primary as EventComposite
                composite.avatars = avatars
                // The instance index comes from the event's current instance, set before the view
                // is repopulated so both changes show together.
                composite.instanceIndex = event.currentInstance.index
                composite.onPopulateView()
            }
            27 -> {
                val composite = primary as EventInfoComposite
                // Nothing happens in detail mode. Otherwise the view shows a spinner and the
                // composite's action item, built with TaskRunnable id 18 on the same component,
                // runs at once.
                if (!composite.model.isDetailMode()) {
                    val component = secondary as ViewComponent<*>
                    (component.wrappedView as IconWithTextView).showSpinner()
                    composite.buildActionItem(TaskRunnable(component, 18)).action.run()
                }
            }
            28 -> {
                val component = primary as LegacyButtonComponent
                // Like case 16, but the reset ButtonAction has id 3 and is run through the event
                // composite's action item instead of directly.
                component.model.markBusy()
                val resetAction = ButtonAction(component, 3)
                (secondary as EventInfoComposite).buildActionItem(resetAction).action.run()
            }
            else -> { // case 29
                kotlin.run {
                    val fragment = primary as CourseContentFragment
                    // The navigation card is marked busy before navigation starts. The course
                    // feature then reports back through the fragment's NavigationAction id 0 and
                    // NavigationConsumer id 2.
                    fragment.navigationCardModel.markBusy()
                    val courseFeature = fragment.courseSpace.courseFeature
                    val card = secondary as PostCard
                    // Navigation is driven by the card's post id and its post's prompt type.
                    courseFeature.handleCourseworkNavigation(
                        card.postId,
                        card.post.promptType,
                        NavigationAction(fragment, 0),
                        NavigationConsumer(fragment, 2),
                    )
                }
            }
        }
    }
}
