/*
 * Routes a single consumer callback to one of many handlers, chosen by the integer caseIndex. This
 * lets one class stand in for callbacks from comments, polls, onboarding, plan selection, privacy
 * consent, events and command execution. The four untyped fields target, scope, action and
 * consumer hold whatever a case captured, and acceptThrows casts them back to the types that case
 * expects, so what a field means depends entirely on caseIndex. The secondary constructors fix a
 * caseIndex and store their arguments in the fields that the matching branch reads. Many branches
 * build further callbacks and hand them to network or UI calls, so control often continues through
 * other objects rather than returning here.
 */
package app.callbacks2

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions2.ActionRunner
import app.actions4.ErrorForwardingConsumer
import app.actions4.IntroductionCallback
import app.actions4.IntroductionCallbackAction
import app.actions4.IntroductionDeletedConsumer
import app.actions4.RsvpAction
import app.callbacks4.ActionDispatcher
import app.carousel.DelayedRecyclerAction
import app.carousel.StartScrollCallback
import app.comments.CommentErrorConsumer
import app.consumers.ActionRouter
import app.dialogs.DialogActionRunner
import app.dispatch2.DispatchingBiConsumer
import app.dispatch3.CallbackConsumer
import app.dispatch4.DispatchAction
import app.dispatch5.CallbackDispatcher
import app.handlers.ErrorCallback
import app.landing.LandingSpaceCallback
import app.privacy.PrivacyCommitAction
import app.privacy.PrivacyCommitErrorConsumer
import app.requests.RequestAccessCallback
import app.tracking.ScrollTracker
import app.ui.actions2.PostActionRunner
import app.ui.bindings3.PromoCardItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.trimmedText
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.iff
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.screens.CommentMenuAction
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.feed.screens.PostCommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.data.FlexSpaceData
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [caseIndex]; the remaining fields carry the
 * captured values each case needs.
 */
class SwitchingConsumer(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any?,
    @JvmField val scope: Any?,
    @JvmField val action: Any?,
    @JvmField val consumer: Any?
) : MNConsumer<Any?>, Serializable {

    /**
     * Builds case 20: event goes to target, handler to scope, onError to action and onSuccess to
     * consumer. This is not the parameter order, so the branch reads onSuccess from consumer and
     * onError from action.
     */
    constructor(event: Event, onSuccess: MNConsumer<*>, onError: MNConsumer<*>, handler: SubscriptionHandler) :
        this(20, event, handler, onError, onSuccess)

    /**
     * Builds case 1: the model is target, the handler is scope, onComplete becomes action and
     * retry becomes consumer.
     */
    constructor(model: CourseworkCompositeModel, onComplete: MNAction, handler: SubscriptionHandler, retry: MNAction) :
        this(1, model, handler, onComplete, retry)

    /**
     * Builds case 2: the task is target, the executor is scope, onComplete is action and onError
     * is consumer, matching the casts in that branch.
     */
    constructor(task: ChainedExecutor.ChainedTask, onError: MNConsumer<*>, executor: ChainedExecutor, onComplete: MNAction) :
        this(2, task, executor, onComplete, onError)

    /**
     * Builds case 4 with requestAccess as target, handler as scope, onFetched as action and
     * onError as consumer; the handler comes first among the parameters but is stored second.
     */
    constructor(handler: SubscriptionHandler, onError: MNConsumer<*>, requestAccess: ExternalRequestAccess, onFetched: MNAction) :
        this(4, requestAccess, handler, onFetched, onError)

    /**
     * Builds case 16: command is target, handler is scope, onError is action and onSuccess is
     * consumer. A caller that swaps the two callbacks here swaps success and failure handling.
     */
    constructor(handler: SubscriptionHandler, command: Command, onSuccess: MNConsumer<*>, onError: MNConsumer<*>) :
        this(16, command, handler, onError, onSuccess)

    /**
     * Builds case 8: the original CommandError is kept as target so it can be sent on if the later
     * user refresh fails; onRefreshed becomes action and onError becomes consumer.
     */
    constructor(handler: SubscriptionHandler, error: CommandError, onRefreshed: MNAction, onError: MNConsumer<*>) :
        this(8, error, handler, onRefreshed, onError)

    /**
     * Builds case 22: user is target, handler is scope, the introduction callback is action and
     * the error callback is consumer.
     */
    constructor(handler: SubscriptionHandler, user: User, callback: IntroductionCallback, errorCallback: ErrorCallback) :
        this(22, user, handler, callback, errorCallback)

    /**
     * General entry for the remaining cases: the caller passes caseIndex last, and the fields are
     * filled in the primary order (target, scope, action, consumer) whatever the order of these
     * parameters. Branches that read action as MNAction get it as given here.
     */
    constructor(target: Any?, scope: Any?, consumer: Any?, action: MNAction, caseIndex: Int) :
        this(caseIndex, target, scope, action, consumer)

    /**
     * Dispatches on caseIndex. value is cast to the type the chosen case expects, for example
     * CommentData in case 0, CommandError in case 2, or Boolean in cases 13, 21 and 22. A value of
     * another type, or fields of the wrong types for the index, throws ClassCastException at the
     * cast. The unchecked generic casts on captured consumers are why the warning is suppressed.
     * Any index not listed falls to the onboarding launch at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (caseIndex) {
            // Case 0: reloads the post's comments around a given comment. The success consumer
            // receives postDetail, commentData and onLoaded, and errors go through a
            // ResponseDispatchConsumer in mode 5 that wraps the captured error consumer.
            0 -> {
                val commentData = value as CommentData
                val postDetail = target as PostDetail
                // The target is cleared before the reload starts, so any earlier comment target on
                // the post is dropped whether or not the request succeeds.
                postDetail.targetCommentId = -1L
                val postId = postDetail.postId
                // A reply anchors on its parent thread and a top-level comment anchors on itself:
                // a reply with id 42 and replyToId 7 gives 7, while a root comment with id 42
                // gives 42.
                val commentId = iff(commentData.hasParent(), commentData.replyToId, commentData.id)
                val onLoaded = action as MNAction
                val handler = scope as SubscriptionHandler
                val errorConsumer = consumer as MNConsumer<CommandError>
                NetworkPresenter.getComments(handler, postId, commentId, null, null, true,
                    DispatchingConsumer(postDetail, commentData, 0, onLoaded),
                    ResponseDispatchConsumer(5, errorConsumer))
            }

            // Case 1: the error's content is not used beyond the type check. The branch gives the
            // model a retry action (a SwitchingAction with index 2 over model, handler, retry and
            // onComplete) and only then runs onComplete, so the model already holds it when
            // completion code runs.
            1 -> {
                value as CommandError
                val model = target as CourseworkCompositeModel
                val handler = scope as SubscriptionHandler
                val retry = consumer as MNAction
                val onComplete = action as MNAction
                model.retryAction = SwitchingAction(2, model, handler, retry, onComplete)
                onComplete.run()
            }

            // Case 2: handles a failed task of a ChainedExecutor. A task flagged breakOnFailure
            // stops the chain; otherwise the failure is logged and the chain goes on as though the
            // task had finished.
            2 -> {
                val error = value as CommandError
                val task = target as ChainedExecutor.ChainedTask
                Timber.Forest.w(StringBuilder().append("Task \"").append(task.logMessage)
                    .append("\" Failed with Error: ").append(error.message).toString())
                val errorConsumer = consumer as MNConsumer<CommandError>
                // With breakOnFailure the remaining tasks are not started and onComplete is not
                // called; only the error consumer is told.
                if (task.breakOnFailure) {
                    Timber.Forest.e("Breaking Task Chain")
                    MNCallback.safeInvoke(errorConsumer, error)
                } else {
                    val executor = scope as ChainedExecutor
                    val executed = executor.executedTaskCount.get()
                    val tasks = executor.tasks
                    val onComplete = action as MNAction
                    // Compares the executed count with the size of the task list. With 3 tasks and
                    // a count of 1, the next task runs; with a count of 3, the list is cleared and
                    // onComplete fires, so the executor holds no tasks when completion runs.
                    if (executed >= tasks.size) {
                        Timber.Forest.d("All Tasks Executed!")
                        tasks.clear()
                        MNCallback.safeInvoke(onComplete)
                    } else {
                        Timber.Forest.d("Ignoring Error, Iterating Next Task...")
                        // Passes the same onComplete and error consumer on to the remaining tasks.
                        executor.execute(onComplete, errorConsumer)
                    }
                }
            }

            // Case 3: applies a poll answer. The follow-up DispatchedAction (mode 8) is built once
            // and used on both paths.
            3 -> {
                val answer = value as AnswerData
                val onAnswered = action as MNAction
                val pollCard = target as PollCard
                val dispatchedAction: MNAction = DispatchedAction(pollCard, answer, 8, onAnswered)
                // For a multiple-choice poll with public answers, the whole post is fetched again
                // and the follow-up is handed to a CallbackConsumer in mode 9. This path does not
                // call updateChoice. Other polls update the chosen option locally and run the
                // follow-up at once, with no network call.
                if (pollCard is PollMultipleChoiceCard && pollCard.areAnswersPublic) {
                    val postId = pollCard.postId
                    val callbackConsumer = CallbackConsumer(pollCard, dispatchedAction, 9)
                    NetworkPresenter.getPost(scope as SubscriptionHandler, postId, true, callbackConsumer,
                        consumer as MNConsumer<CommandError>)
                } else {
                    pollCard.updateChoice(answer.choice)
                    dispatchedAction.run()
                }
            }

            // Case 4: only a 404 leads to a second attempt, which fetches the request-access
            // questions alone. The same error consumer covers that second request.
            4 -> {
                val error = value as CommandError
                val errorConsumer = consumer as MNConsumer<CommandError>
                if (error.isStatus(404)) {
                    Timber.Forest.d("Request Access Status Unavailable. Fetching Questions Only...")
                    val requestAccess = target as ExternalRequestAccess
                    val onFetched = action as MNAction
                    val callback = RequestAccessCallback(requestAccess, onFetched, 1)
                    NetworkPresenter.fetchRequestAccessQuestions(scope as SubscriptionHandler, callback, errorConsumer)
                } else {
                    // Any other status is final and goes straight to the error consumer through
                    // accept, not through MNCallback.safeInvoke as in case 2.
                    Timber.Forest.e("Unable to fetch request access questions or answers from any source!")
                    errorConsumer.accept(error)
                }
            }

            // Case 5: text-change handler for a custom category field. target is the adapter,
            // scope is the holder to refresh, action is the category being edited, and consumer is
            // the holder whose counter and edit text are read.
            5 -> {
                val editable = value as Editable
                val holder = scope as ExternalNetworkCategoryViewHolder
                val adapter = target as ExternalNetworkCategoryAdapter
                adapter.refreshHolder(holder)
                val s = editable.toString()
                (action as SelectableCategory).value = s
                val categoryHolder = consumer as ExternalNetworkCategoryViewHolder
                // The counter shows 150 minus the trimmed length, so "  hello " (trimmed to 5
                // characters) shows 145; leading and trailing spaces never count against the
                // limit.
                categoryHolder.remainingCharCountTextView
                    .setText((150 - categoryHolder.customEditText.trimmedText.length).toString())
                // The adapter's item count is pushed only when the trimmed text has at most one
                // character, such as "" or "a", not on every keystroke.
                if (categoryHolder.customEditText.trimmedText.length <= 1) {
                    adapter.itemCountConsumer.accept(adapter.items.size)
                }
            }

            // Case 6: logs the failure's message, then lets the external plan-buy model handle it.
            // The model gets the CommandError captured in scope, the fragment in consumer and the
            // action in action; the received error is only logged.
            6 -> {
                val error = value as CommandError
                Timber.Forest.w("Could not refresh network: %s", error.message)
                (target as ExternalNonpaidPlanBuyFragmentModel).handleRefreshFailure(scope as CommandError,
                    consumer as MBFragment, action as MNAction)
            }

            // Case 7: fills the external plan-selection screen once the bundle list arrives. A
            // non-empty list becomes a horizontal carousel of discovery cards. An empty list
            // becomes a static row of two fixed-size cards that replaces the placeholder.
            7 -> {
                val bundles = value as List<BundleThinData>
                val container = action as ContainerComponent
                val fragment = target as ExternalPlanSelectionFragment
                val placeholder = consumer as PlaceholderComponent
                if (bundles.isNotEmpty()) {
                    val recyclerComponent = scope as RecyclerComponent
                    // The runner (mode 5, over container, placeholder and recycler) is both stored
                    // on the fragment as showCarouselAction and invoked at once, so it runs now
                    // and stays reachable from the fragment afterwards.
                    ActionRunner(container, placeholder, 5, recyclerComponent)
                        .also { fragment.showCarouselAction = it }
                        .invoke()
                    // The adapter gets the fragment before its models, and the bundles are
                    // converted to a search result passed alongside a DiscoveryEmpty model.
                    val discoveryCardAdapter = DiscoveryCardAdapter(Network.intermediate(true))
                    discoveryCardAdapter.updateFragment(fragment)
                    discoveryCardAdapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
                    val model = recyclerComponent.model
                    model.adapter = discoveryCardAdapter
                    // Orientation 0 with no reverse layout makes the cards scroll horizontally.
                    model.layoutManager = LinearLayoutManager(fragment.viewContext, 0, false)
                    model.onStartScroll = StartScrollCallback(fragment, 1)
                    model.onStopScroll = ActionDispatcher(fragment, 16)
                    recyclerComponent.withTopMarginRes(2131167033)
                    recyclerComponent.withBottomMarginRes(2131167033)
                    recyclerComponent.renderAndPopulate()
                    // The recycler gets a further step 500 ms after rendering through
                    // DelayedRecyclerAction in mode 0; case 19 schedules the same class in mode 3.
                    fragment.runWithDelay(500L, DelayedRecyclerAction(recyclerComponent, 0))
                } else {
                    Timber.Forest.w("There aren't any external bundles available for this paid network.")
                    // The fallback is built in code: a full-width, wrap-height
                    // HorizontalScrollView with both scrollbars hidden holds a horizontal
                    // LinearLayout sized to its content.
                    val horizontalScrollView = HorizontalScrollView(fragment.context)
                    horizontalScrollView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    horizontalScrollView.isHorizontalScrollBarEnabled = false
                    horizontalScrollView.isVerticalScrollBarEnabled = false
                    val linearLayout = LinearLayout(fragment.context)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(-2, -2)
                    linearLayout.orientation = 0
                    horizontalScrollView.addView(linearLayout)
                    // First card: fixed width and height from dimension resources, centered, with
                    // a background resource tinted by a dark-theme or light-theme color.
                    val frameLayout = FrameLayout(fragment.viewContext)
                    val frameParams = FrameLayout.LayoutParams(fragment.resolveDimen(2131165274),
                        fragment.resolveDimen(2131165272))
                    frameParams.leftMargin = fragment.resolveDimen(2131166264)
                    frameParams.rightMargin = fragment.resolveDimen(2131167033)
                    frameParams.gravity = 17
                    frameLayout.layoutParams = frameParams
                    frameLayout.setBackgroundResource(2131231702)
                    ColorPainter.paintBackground(frameLayout, ifDarkLight(2131100695, 2131100642))
                    // The card's centered label uses a string resource and a text appearance,
                    // white or inverted text depending on the theme, at half opacity.
                    val customTextView = CustomTextView(fragment.requireContext())
                    val textParams = FrameLayout.LayoutParams(-2, -2)
                    textParams.leftMargin = fragment.resolveDimen(2131166509)
                    textParams.rightMargin = fragment.resolveDimen(2131166509)
                    textParams.gravity = 17
                    customTextView.layoutParams = textParams
                    customTextView.textAlignment = 4
                    customTextView.setText(2131887845)
                    customTextView.setTextAppearance(2131952308)
                    customTextView.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                    customTextView.alpha = 0.5F
                    frameLayout.addView(customTextView)
                    // The second card has the same size and tinted background but no content and
                    // only a right margin. Both cards go into the row, and the scroll view
                    // replaces the placeholder in the container.
                    val view = View(fragment.context)
                    val viewParams = ViewGroup.MarginLayoutParams(fragment.resolveDimen(2131165274),
                        fragment.resolveDimen(2131165272))
                    viewParams.rightMargin = fragment.resolveDimen(2131166264)
                    view.layoutParams = viewParams
                    view.setBackgroundResource(2131231702)
                    ColorPainter.paintBackground(view, ifDarkLight(2131100695, 2131100642))
                    linearLayout.addView(frameLayout)
                    linearLayout.addView(view)
                    container.replaceChild(placeholder, ViewComponent(horizontalScrollView))
                }
            }

            // Case 8: after a flex space loads, the current user is refreshed. On success a
            // DispatchAction gets onRefreshed and the space (mode 3). On failure the refresh error
            // is dropped and the original CommandError saved in target goes to the error consumer
            // instead.
            8 -> {
                val flexSpace = value as FlexSpace
                val currentUser = User.current()
                val onRefreshed = action as MNAction
                val dispatchAction = DispatchAction(onRefreshed, flexSpace, 3)
                val errorConsumer = consumer as MNConsumer<CommandError>
                val originalError = target as CommandError
                // The lambda ignores its argument, so the caller only ever sees the first error,
                // never the refresh failure.
                val dispatchConsumer = MNConsumer<CommandError> { errorConsumer.accept(originalError) }
                currentUser.refresh(scope as SubscriptionHandler, onSuccess = dispatchAction, onError = dispatchConsumer)
            }

            // Case 9: passes freshly loaded space data to FlexSpaceImpl.onSpaceDataLoaded,
            // together with the space, handler, error consumer and completion action captured at
            // construction.
            9 -> {
                val flexSpaceData = value as FlexSpaceData
                val handler = scope as SubscriptionHandler
                val errorConsumer = consumer as MNConsumer<CommandError>
                FlexSpaceImpl.onSpaceDataLoaded(target as FlexSpaceImpl, handler, errorConsumer, action as MNAction,
                    flexSpaceData)
            }

            // Case 10: reply-icon click on a comment. The clicked model is taken from target;
            // value is only type-checked.
            10 -> {
                value as CommentModel
                val commentModel = target as CommentModel
                Timber.Forest.d(StringBuilder().append("Comment [").append(commentModel.comment.id)
                    .append("] Reply Icon Clicked").toString())
                val postDetailFragment = scope as PostDetailFragment
                // Only a parent comment with at least one reply toggles its thread. Anything else,
                // such as a reply or a parent with 0 replies, starts a reply instead.
                if (commentModel.comment.isParent && commentModel.comment.replyCount > 0) {
                    val visibleThreadItems = postDetailFragment.postDetail.getVisibleThreadItems(commentModel.comment.id)
                    val postCommentAdapter = action as PostCommentAdapter
                    // If any thread items are showing, the thread is collapsed and the whole list
                    // is refreshed; if none are showing, the child comments are fetched.
                    if (visibleThreadItems > 0) {
                        postDetailFragment.postDetail.collapseThread(commentModel.comment.id)
                        postCommentAdapter.notifyDataSetChanged()
                    } else {
                        val commentComponent = consumer as CommentComponent
                        // The busy flag is checked first and set before the fetch, so a second tap
                        // while loading starts no duplicate request. Success goes to a
                        // SwitchingAction with index 7 and failure to a CommentErrorConsumer in
                        // mode 6, and both get the component.
                        if (!commentComponent.model.isBusy) {
                            commentComponent.model.markBusy()
                            postDetailFragment.postDetail.fetchChildComments(postDetailFragment,
                                commentModel.comment.id,
                                SwitchingAction(7, commentComponent, postCommentAdapter, postDetailFragment, commentModel),
                                CommentErrorConsumer(commentComponent, 6))
                        }
                    }
                } else {
                    postDetailFragment.startReply(commentModel.comment)
                }
            }

            // Case 11: options-menu click on a comment. The dialog's context comes from the view
            // holder's itemView, and the post card passed in is the fragment's current one.
            11 -> {
                value as CommentModel
                val commentModel = target as CommentModel
                Timber.Forest.d(StringBuilder().append("Comment [").append(commentModel.comment.id)
                    .append("] Options Menu Clicked").toString())
                val context: Context = (scope as ComponentViewHolder).itemView.context
                val postDetailFragment = action as PostDetailFragment
                val postCard = postDetailFragment.currentPostCard()
                val comment = commentModel.comment
                // The two CommentMenuAction values take the same two arguments in opposite order,
                // which selects different constructors. They are the dialog's first two actions; a
                // DispatchedAction in mode 20 with the adapter is the third.
                val editAction = CommentMenuAction(commentModel, postDetailFragment)
                val replyAction = CommentMenuAction(postDetailFragment, commentModel)
                val postCommentAdapter = consumer as PostCommentAdapter
                DialogUtil.showCommentMoreDialog(context, postCard, comment, editAction, replyAction,
                    DispatchedAction(postDetailFragment, commentModel, 20, postCommentAdapter))
            }

            // Case 12: pager click in a comment list. The pager component is marked busy before
            // any request starts. Both pagination paths share one success action (mode 15, with
            // the adapter) and one error dispatcher (mode 9).
            12 -> {
                value as CommentPagerModel
                val commentPagerItem = target as CommentPagerItem
                Timber.Forest.d(StringBuilder().append("Comment Pager for Thread ").append(commentPagerItem.parentId)
                    .append(" Clicked").toString())
                val commentPagerComponent = scope as CommentPagerComponent
                val postCommentAdapter = consumer as PostCommentAdapter
                val dispatchAction = DispatchAction(commentPagerComponent, postCommentAdapter, 15)
                val callbackDispatcher = CallbackDispatcher(commentPagerComponent, 9)
                commentPagerComponent.model.markBusy()
                val postDetailFragment = action as PostDetailFragment
                // A pager inside a thread pages that thread's child comments by parentId;
                // otherwise the root comments are paged. In both cases the item's direction is
                // passed through.
                if (commentPagerItem.hasParent) {
                    postDetailFragment.postDetail.paginateChildComments(postDetailFragment, commentPagerItem.direction,
                        commentPagerItem.parentId, dispatchAction, callbackDispatcher)
                } else {
                    postDetailFragment.postDetail.paginateRootComments(postDetailFragment, commentPagerItem.direction,
                        dispatchAction, callbackDispatcher)
                }
            }

            // Case 13: value tells whether the network plan is set to expire. If it is, a dialog
            // is shown for the bundle and the PlanData in scope, with a MultiActionConsumer (mode
            // 27) that holds the continue action and the button model. If it is not, the continue
            // action runs at once.
            13 -> {
                val expiring = value as Boolean
                // action must be a DispatchedAction here, not just any MNAction, or the cast
                // throws.
                val onContinue: MNAction = action as DispatchedAction
                if (expiring) {
                    Timber.Forest.d("Network plan has been canceled and will expire. Showing prompt...")
                    val bundle = (target as SettingsPlanFragment).bundle
                    val legacyButtonModel = consumer as LegacyButtonModel
                    val multiActionConsumer = MultiActionConsumer(onContinue, legacyButtonModel, 27)
                    DialogUtil.showExpiringNetworkSubscriptionDialog(bundle, scope as PlanData, multiActionConsumer)
                } else {
                    onContinue.run()
                }
            }

            // Case 14: submit button of the strict privacy popup. The checkbox in target is the
            // required consent; action and consumer are the activity-email and commercial-email
            // boxes.
            14 -> {
                val buttonModel = value as ButtonModel
                val privacyCheckBox = target as CheckBoxComponent
                val checked = privacyCheckBox.model.isChecked
                val popup = scope as StrictPrivacyPopup
                // Nothing happens while a submit is in progress or while the required box is
                // unchecked. Because the button is marked busy and isSubmitting is set before
                // either flow runs, a repeated tap falls into this guard.
                if (!popup.isSubmitting && checked) {
                    val activityEmailsChecked = (action as CheckBoxComponent).model.isChecked
                    val commercialEmailsChecked = (consumer as CheckBoxComponent).model.isChecked
                    buttonModel.markBusy()
                    popup.isSubmitting = true
                    // Flow 1 stores the choices on the external onboarding credentials; flow 2
                    // applies them to the current user and commits. Any other flow value runs
                    // neither branch after the busy and submitting marks are set.
                    when (popup.resolveFlow()) {
                        1 -> {
                            val externalUserCredentials = ExternalOnboarding.userCredentials
                            // Host terms are recorded only when the popup requires them; member
                            // terms and both email choices are always recorded.
                            if (popup.requiresHostTerms()) {
                                externalUserCredentials.privacyHostTermsAccepted = checked
                            }

                            externalUserCredentials.privacyMemberTermsAccepted = checked
                            externalUserCredentials.privacyActivityEmailsAccepted = activityEmailsChecked
                            externalUserCredentials.privacyCommercialEmailsAccepted = commercialEmailsChecked
                            // This flow makes no request: the acceptance travels back as a result
                            // intent with the flag set to true, and the full-screen dialog is
                            // closed if it is showing.
                            val intent = Intent().putExtra("Key::accepted_tos", true)
                            FragmentNavigator.setReturnIntent(intent)
                            FullScreenContainerDialog.dismissIfShowing()
                        }

                        2 -> {
                            val currentUser = User.current()
                            // Host terms are set only for hosts or moderators, and member terms
                            // and both consents for everyone. A single commitChanges call follows;
                            // its success handler receives the button and popup, and its error
                            // handler also receives the checkbox.
                            if (currentUser.isHostOrModerator()) {
                                currentUser.acceptHostPrivacyPolicy(checked)
                            }

                            currentUser.acceptMemberPrivacyPolicy(checked)
                            currentUser.setActivityEmailConsent(activityEmailsChecked)
                            currentUser.setCommercialEmailConsent(commercialEmailsChecked)
                            currentUser.commitChanges(popup, PrivacyCommitAction(buttonModel, popup, 0),
                                PrivacyCommitErrorConsumer(buttonModel, privacyCheckBox, 0, popup))
                        }
                    }
                }
            }

            // Case 15: with no custom landing space (id -1), the PostActionRunner in target runs.
            // Otherwise that space is launched from the MainContainerFragment, with action as a
            // plain Kotlin function for success and the LandingSpaceCallback for errors.
            15 -> {
                val bundle = value as BundleData
                val customLandingSpaceId = bundle.customLandingSpaceId
                if (customLandingSpaceId == -1L) {
                    (target as PostActionRunner).invoke()
                } else {
                    val landingSpaceCallback = consumer as LandingSpaceCallback
                    MainContainerFragment.launchSpace(scope as MainContainerFragment, customLandingSpaceId,
                        onSpaceLaunched = action as () -> Unit, onError = landingSpaceCallback)
                }
            }

            // Case 16: turns a throwable from running a Command into a CommandError and passes it,
            // with the command and both callbacks, to CommandExecutor.handleCommandError. Only the
            // no-content case skips that and reports success directly.
            16 -> {
                val error = value as Throwable
                val handler = scope as SubscriptionHandler
                val command = target as Command
                val onSuccess = consumer as MNConsumer<Any>
                val onError = action as MNConsumer<CommandError>
                if (error is HttpException) {
                    Timber.Forest.d(StringBuilder().append("Caught HTTP Exception: ").append(error.message).toString())
                    // response may be null, which makes code null. A null code matches no listed
                    // status, so it reaches the else arm, which calls fromResponse with UNKNOWN
                    // and the null response.
                    val response = error.response()
                    val code = response?.code()
                    val message = response?.message()
                    Timber.Forest.d(StringBuilder().append("Translating HTTP Error Response (HTTP ").append(code)
                        .append("): ").append(message).toString())
                    // Maps the HTTP status of the failed response to the app's error codes
                    val commandError: CommandError = when (code) {
                        400 -> CommandError.fromResponse(ErrorCode.GENERIC_CLIENT_ERROR, response)
                        401 -> CommandError.fromResponse(ErrorCode.AUTHENTICATION_FAIL, response)
                        402 -> CommandError.fromResponse(ErrorCode.PAYMENT_REQUIRED, response)
                        403 -> CommandError.fromResponse(ErrorCode.ACCOUNT_REMOVED, response)
                        // These non-null assertions are reached only when code is non-null, which
                        // requires a non-null response. These statuses use a fixed string resource
                        // instead of the response; for example, 503 gives GENERIC_SERVER_ERROR
                        // with the string shared by 501 to 511, apart from 509.
                        404 -> CommandError(response!!.code(), ErrorCode.GENERIC_SERVER_ERROR,
                            TechDebt.resolveString(2131886676))
                        406 -> CommandError(response!!.code(), ErrorCode.ACCOUNT_DISABLED,
                            TechDebt.resolveString(2131886647))
                        422 -> CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, response)
                        423 -> CommandError.fromResponse(ErrorCode.LOCKED_RESOURCE, response)
                        426 -> CommandError.fromResponse(ErrorCode.UPGRADE_REQUIRED, response)
                        449 -> CommandError.fromResponse(ErrorCode.MFA_REQUIRED, response)
                        500 -> CommandError(response!!.code(), ErrorCode.GENERIC_SERVER_ERROR,
                            TechDebt.resolveString(2131886703))
                        501, 502, 503, 504, 505, 506, 507, 508, 510, 511 -> CommandError(response!!.code(),
                            ErrorCode.GENERIC_SERVER_ERROR, TechDebt.resolveString(2131886707))
                        // 599 becomes the same network error that the IOException branch builds.
                        // Any status not listed, such as 509 or 418, becomes UNKNOWN built from
                        // the response.
                        599 -> CommandError.networkError()
                        else -> CommandError.fromResponse(ErrorCode.UNKNOWN, response)
                    }
                    CommandExecutor.handleCommandError(commandError, handler, command, onSuccess, onError)
                } else if (error is CommandExecutor.NoContentException) {
                    // A no-content exception counts as success: onSuccess receives a new plain
                    // object, since there is no body.
                    Timber.Forest.d("Caught No Content Exception. Converting to Empty Success Response.")
                    onSuccess.accept(Any())
                } else if (error is IOException) {
                    // Any other I/O failure becomes a network error and goes through the same
                    // handler as HTTP errors.
                    Timber.Forest.d(StringBuilder().append("Caught I/O Exception: ").append(error.message).toString())
                    val commandError: CommandError = CommandError.networkError()
                    CommandExecutor.handleCommandError(commandError, handler, command, onSuccess, onError)
                } else {
                    // An unrecognised throwable is recorded with Crashlytics and then mapped to a
                    // generic Retrofit error, so it is both logged and passed to the callbacks.
                    Timber.Forest.d(StringBuilder().append("Caught Unknown Exception: ").append(error.message).toString())
                    FirebaseCrashlytics.getInstance().recordException(error)
                    val commandError: CommandError = CommandError.retrofitError()
                    CommandExecutor.handleCommandError(commandError, handler, command, onSuccess, onError)
                }
            }

            // Case 17: toggles a live attendee in the invite-speaker list, ignoring disabled
            // attendees. The selected flag is read and written on target, while the avatar data
            // and the id used for removal come from the model in action.
            17 -> {
                value as SelectableMemberModel
                val attendeeModel = target as LiveSelectableAttendeeModel
                if (attendeeModel.isEnabled) {
                    val isSelected = attendeeModel.isSelected
                    val inviteSpeakerFragment = scope as InviteSpeakerFragment
                    val selectedAttendee = action as LiveSelectableAttendeeModel
                    val selected: Boolean
                    // Selecting adds an avatar with ALL_STATUS tracking; deselecting removes it by
                    // attendee id. The flag is flipped only after the fragment is updated, and
                    // then the whole adapter is refreshed.
                    if (!isSelected) {
                        inviteSpeakerFragment.handleSelectAction(LiveAttendeeAvatar.create(selectedAttendee.attendeeData,
                            Avatar.UpdateTrackingMode.ALL_STATUS, true))
                        selected = true
                    } else {
                        inviteSpeakerFragment.removeSelection(selectedAttendee.attendeeData.attendeeId)
                        selected = false
                    }

                    attendeeModel.isSelected = selected
                    (consumer as LegacyComponentAdapter).notifyDataSetChanged()
                }
            }

            // Case 18: handles the error the same way as case 6, for the internal plan-buy model.
            18 -> {
                val error = value as CommandError
                Timber.Forest.w("Could not refresh network: %s", error.message)
                (target as InternalNonpaidPlanBuyFragmentModel).handleRefreshFailure(scope as CommandError,
                    consumer as MBFragment, action as MNAction)
            }

            // Case 19: the internal counterpart of case 7, with the fields in a different order:
            // target is the container, scope the placeholder, action the recycler and consumer the
            // fragment.
            19 -> {
                val bundles = value as List<BundleThinData>
                val container = target as ContainerComponent
                val placeholder = scope as PlaceholderComponent
                val fragment = consumer as InternalPlanSelectionFragment
                if (bundles.isNotEmpty()) {
                    val recyclerComponent = action as RecyclerComponent
                    // Unlike case 7, the recycler itself replaces the placeholder before it is set
                    // up, with no stored runner. The layout manager uses the recycler's context,
                    // and scroll start and stop go to ScrollTracker and ActionRouter.
                    container.replaceChild(placeholder, recyclerComponent)
                    val discoveryCardAdapter = DiscoveryCardAdapter(Network.intermediate(true))
                    discoveryCardAdapter.updateFragment(fragment)
                    discoveryCardAdapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
                    val model = recyclerComponent.model
                    model.adapter = discoveryCardAdapter
                    model.layoutManager = LinearLayoutManager(recyclerComponent.viewContext, 0, false)
                    model.onStartScroll = ScrollTracker(fragment, 1)
                    model.onStopScroll = ActionRouter(fragment, 6)
                    recyclerComponent.withTopMarginRes(2131167033)
                    recyclerComponent.withBottomMarginRes(2131167033)
                    recyclerComponent.renderAndPopulate()
                    // The same 500 ms delayed recycler step as case 7, here with
                    // DelayedRecyclerAction in mode 3.
                    fragment.runWithDelay(500L, DelayedRecyclerAction(recyclerComponent, 3))
                } else {
                    // The empty-list fallback is built the same way as in case 7: a scrollable row
                    // with a labelled card and a blank card, which replaces the placeholder.
                    Timber.Forest.w("There aren't any external bundles available for this paid network.")
                    val horizontalScrollView = HorizontalScrollView(fragment.context)
                    horizontalScrollView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                    horizontalScrollView.isHorizontalScrollBarEnabled = false
                    horizontalScrollView.isVerticalScrollBarEnabled = false
                    val linearLayout = LinearLayout(fragment.context)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(-2, -2)
                    linearLayout.orientation = 0
                    horizontalScrollView.addView(linearLayout)
                    val frameLayout = FrameLayout(fragment.viewContext)
                    val frameParams = FrameLayout.LayoutParams(fragment.resolveDimen(2131165274),
                        fragment.resolveDimen(2131165272))
                    frameParams.leftMargin = fragment.resolveDimen(2131166264)
                    frameParams.rightMargin = fragment.resolveDimen(2131167033)
                    frameParams.gravity = 17
                    frameLayout.layoutParams = frameParams
                    frameLayout.setBackgroundResource(2131231702)
                    ColorPainter.paintBackground(frameLayout, ifDarkLight(2131100695, 2131100642))
                    val customTextView = CustomTextView(fragment.requireContext())
                    val textParams = FrameLayout.LayoutParams(-2, -2)
                    textParams.leftMargin = fragment.resolveDimen(2131166509)
                    textParams.rightMargin = fragment.resolveDimen(2131166509)
                    textParams.gravity = 17
                    customTextView.layoutParams = textParams
                    customTextView.textAlignment = 4
                    customTextView.setText(2131887845)
                    customTextView.setTextAppearance(2131952308)
                    customTextView.setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                    customTextView.alpha = 0.5F
                    frameLayout.addView(customTextView)
                    val view = View(fragment.context)
                    val viewParams = ViewGroup.MarginLayoutParams(fragment.resolveDimen(2131165274),
                        fragment.resolveDimen(2131165272))
                    viewParams.rightMargin = fragment.resolveDimen(2131166264)
                    view.layoutParams = viewParams
                    view.setBackgroundResource(2131231702)
                    ColorPainter.paintBackground(view, ifDarkLight(2131100695, 2131100642))
                    linearLayout.addView(frameLayout)
                    linearLayout.addView(view)
                    container.replaceChild(placeholder, ViewComponent(horizontalScrollView))
                }
            }

            // Case 20: passes the event-pass data, the event and the handler to
            // Event.applyEventPassResult, taking success from consumer and error from action as
            // the matching constructor stored them.
            20 -> {
                val eventPassData = value as EventPassData
                val onSuccess = consumer as MNConsumer<Any>
                val onError = action as MNConsumer<CommandError>
                Event.applyEventPassResult(target as Event, onSuccess, onError, scope as SubscriptionHandler,
                    eventPassData)
            }

            // Case 21: decides whether an RSVP answer is sent straight away or needs a dialog.
            // value is passed on as isForFullEvent to whatever finally sends it.
            21 -> {
                val isForFullEvent = value as Boolean
                val event = target as Event
                val rsvpConsumer = action as MfaNetworkCallback
                val response = scope as RsvpResponse
                // A given response (not NONE) goes straight through if the user has no RSVP yet or
                // can still RSVP. Together these two checks cover every non-NONE response except
                // one from a user who already has an RSVP and cannot RSVP.
                if (!event.hasUserRsvp() && response != RsvpResponse.NONE) {
                    rsvpConsumer.accept(isForFullEvent)
                } else if (response != RsvpResponse.NONE && event.canUserRsvp) {
                    rsvpConsumer.accept(isForFullEvent)
                } else {
                    // The pending-response holder is one shared object, passed to the fallback
                    // SwitchingAction (index 9) and to every RsvpAction below.
                    val pendingResponse = consumer as Ref.ObjectRef<RsvpResponse>
                    val rsvpAction: MNAction = SwitchingAction(9, event, pendingResponse, rsvpConsumer, isForFullEvent)
                    // Past the two checks above, canUserRsvp being true means the response is
                    // NONE. The user is then offered three choices, each an RsvpAction in modes 0
                    // to 2.
                    if (event.canUserRsvp) {
                        val smallDialogBuilder = SmallDialogBuilder()
                        smallDialogBuilder.addAction(ActionWithTitle(2131886850,
                            RsvpAction(pendingResponse, rsvpConsumer, isForFullEvent, 0)))
                        smallDialogBuilder.addAction(ActionWithTitle(2131887598,
                            RsvpAction(pendingResponse, rsvpConsumer, isForFullEvent, 1)))
                        smallDialogBuilder.addAction(ActionWithTitle(2131887848,
                            RsvpAction(pendingResponse, rsvpConsumer, isForFullEvent, 2)))
                        smallDialogBuilder.show()
                    } else if (response == RsvpResponse.NONE) {
                        // RSVP is closed and no response was given: a one-option dialog runs the
                        // fallback action through a DialogActionRunner in mode 1.
                        val smallDialogBuilder = SmallDialogBuilder()
                        smallDialogBuilder.addAction(ActionWithTitle(2131887848, DialogActionRunner(rsvpAction, 1)))
                        smallDialogBuilder.show()
                    } else {
                        // The remaining case: the user already has an RSVP, cannot RSVP, and a
                        // response was given, so the fallback action runs without a dialog.
                        rsvpAction.run()
                    }
                }
            }

            // Case 22: value is the user's answer about deleting their introduction post. Yes
            // deletes the post by the introduction's id. No removes the pending "introduction"
            // change and reports back through the callback in mode 1, with no request.
            22 -> {
                val accepted = value as Boolean
                val callback = action as IntroductionCallback
                val user = target as User
                if (accepted) {
                    Timber.Forest.d("Delete Introduction Post...")
                    val id = user.userData.introduction.id
                    val deletedConsumer = IntroductionDeletedConsumer(user, callback, 1)
                    val errorConsumer = ErrorForwardingConsumer(consumer as ErrorCallback, 4)
                    NetworkPresenter.deletePost(scope as SubscriptionHandler, id, deletedConsumer, errorConsumer)
                } else {
                    Timber.Forest.d("User declined to delete introduction post.")
                    user.pendingChanges.remove("introduction")
                    MNCallback.safeInvoke(IntroductionCallbackAction(callback, 1))
                }
            }

            else -> {
                // Any caseIndex not matched above ends here and launches internal onboarding for
                // the bundle. It uses the navigator's shared subscription handler instead of a
                // captured one, the coroutine scope in target and the suggested plan of the space
                // in scope. The result goes to a DispatchingBiConsumer (mode 22) with the Compose
                // state and the promo card item.
                val bundle = value as BundleData
                val subscriptionHandler = FragmentNavigator.subscriptionHandler
                val suggestedPlan = (scope as MNSpaceScope).space.suggestedPlan
                val state = action as MutableState<*>
                val promoCardItem = consumer as PromoCardItem
                val onComplete = DispatchingBiConsumer(state, promoCardItem, 22)
                InternalOnboarding.launchOnboarding(subscriptionHandler, target as CoroutineScope, bundle,
                    suggestedPlan, onResult = onComplete)
            }
        }
    }
}
