/*
 * Routes one serializable callback to one of sixteen unrelated handlers, chosen by the integer id.
 * Each branch casts the two untyped constructor arguments and the accepted value to the types it
 * expects, so a caller must pair every id with matching arguments or a ClassCastException is
 * thrown. Some branches build new instances to continue a chain, as id 4 does with id 5 for its
 * error path. Ids 3 and 12 end a page load by completing a CompletableDeferred, and any id outside
 * 0 to 14 reaches the video failure handler.
 */
package app.consumers2

import app.actions3.ActionDispatcher
import app.callbacks2.DispatchedAction
import app.wallet.IndexedActionCallback
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.hasCourse
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.global.data.GlobalCreationSpacesPageableModel
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.cards.prompt.profile.segment.CompleteSuggestedMembersModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import cancelprogress.CancelProgressAction
import timber.log.Timber
import navigation.NavigationAction

/**
 * The meaning of first and second depends entirely on id. Both are held as Any? so one class can
 * serve every branch, and they must be serializable for an instance to serialize.
 */
class ActionDispatchConsumer(
    private val first: Any?,
    private val second: Any?,
    private val id: Int
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        when(id)
        {
            0 ->
            {
                // The status and its profile questions are stored before the action runs, so the
                // action sees both in place. MembershipStatusConsumer builds this id with the
                // status and its success action.
                val statusData = value as InternalMembershipStatusData
                (first as InternalMembershipStatus).data = statusData
                InternalOnboarding.requestAccess.questions = statusData.bundle.profileQuestions
                (second as MNAction).run()
            }
            1 ->
            {
                // The saved wallet is only type-checked. The branch then resets the selection
                // screen: it empties the list, marks that another page exists, replaces the
                // selection with a blank Wallet and disables the save button.
                value as Wallet
                val fragment = first as InternalSelectWalletFragment
                val walletsModel = fragment.walletsListComponent.model
                walletsModel.walletsList.clear()
                (walletsModel.walletsList as? Wallets)?.setHasNext(true)
                fragment.selectedWallet = Wallet()
                val buttonModel = fragment.saveAndContinueButtonModel.model as ButtonModel
                buttonModel.markDisabled()
                buttonModel.markDirty()
                walletsModel.markDirty()
                ToastUtil.showSuccess(R.string.wallet_added_successfully)
                (second as MNAction).run()
            }
            2 ->
            {
                // Here value is the action to run once the purchase finishes. Both
                // DispatchedAction id 24 and IndexedActionCallback index 3 receive it along with
                // the bundle, plan id and wallet.
                val action = value as MNAction
                LegacyAnalytics.sendEvent("submitted member_funnel", "submit", "member_funnel", "bundle_buy_crypto_wallet_form_internal")
                val model = first as ConfirmWalletModel
                // The model is marked busy before the request starts, and this branch does not
                // clear it.
                model.markBusy()
                val fragment = second as InternalWalletConfirmationFragment
                PaymentController.buyBundle(
                    fragment,
                    model.bundle,
                    model.plan.id,
                    model.wallet,
                    DispatchedAction(action, model, fragment, 24),
                    IndexedActionCallback(3, action))
            }
            3 ->
            {
                val tagChunk = first as GlobalCreationSpacesPageableModel
                val dataNode = value as ListData<TagData>
                // The page counter advances even on an empty result. Example: 20 tags on page 1
                // moves page to 2, appends 20 tags and completes with Success(20, true), while an
                // empty page gives Success(0, false).
                tagChunk.page++
                if (dataNode.isNotEmpty()) tagChunk.spaces.addAll(dataNode.items.map { Tag.create(it) })
                val result = PageLoadResult.Success(dataNode.size(), dataNode.isNotEmpty())
                (second as CompletableDeferred<PageLoadResult>).complete(result)
            }
            4 ->
            {
                val buttonModel = value as ButtonModel
                // Failure goes to a new instance with id 5 that carries this button and the same
                // fragment model, so that branch can clear the busy flag set here.
                buttonModel.markBusy(true)
                InternalOnboarding.membershipStatus.cancelProgress(first as SubscriptionHandler, InternalOnboarding.paymentInfo.bundle.id,
                    CancelProgressAction(second as InternalCancelProgressFragmentModel, 0),
                    ActionDispatchConsumer(buttonModel, second, 5))
            }
            5 ->
            {
                (first as ButtonModel).markBusy(false)
                // The error dialog gets CancelProgressAction mode 1 on the same model, while the
                // success path above used mode 0.
                DialogUtil.showError(value as CommandError, CancelProgressAction(second as InternalCancelProgressFragmentModel, 1))
            }
            6 ->
            {
                val buttonModel = first as FancySpinnerModel
                // Any spinner state other than CHECKED leaves the strategy unchanged, so the
                // branch does nothing.
                if (buttonModel.state == FancySpinnerState.CHECKED)
                {
                    (second as InternalNonpaidPlanBuyFragmentModel).strategy.goForward()
                }
            }
            7 ->
            {
                val action = second as MNAction
                val error = value as CommandError
                // Status 410 marks the selected plan as gone: the problem is recorded and the
                // membership status strategy begins before the action runs. Any other error runs
                // the action first and then shows the dialog, so the action runs in both cases.
                if (error.status == 410)
                {
                    Timber.w("Selected Plan is no longer valid. Direct User to Membership Status...")
                    InternalOnboarding.membershipStatus.problem = InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                    (first as InternalPaymentFragmentModel).beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
                    MNCallback.safeInvoke(action)
                }
                else
                {
                    Timber.w("Buy Bundle Failed with Error: %s", error.message)
                    MNCallback.safeInvoke(action)
                    DialogUtil.showError(error)
                }
            }
            8 ->
            {
                // The clicked item is only type-checked. The tag comes from second, which was
                // fixed when this consumer was built.
                value as SpaceListItemModel
                first as MovePostFragment
                first.model.signalSpaceClicked(first, second as Tag, ActionDispatcher(0))
            }
            9 ->
            {
                value as ListData<*>
                MovePostFragmentModel.SearchResults.make(first as MovePostFragmentModel.SearchResults, second as MNConsumer<Any?>, value)
            }
            10 ->
            {
                // Both checklist branches mark the item checked before acting. Id 10 opens the
                // item's post with a spinner and logged errors, and id 11 hands the suggestion's
                // link to the deep link manager.
                value as ChecklistItemModel
                (first as PostChecklistComponent).checkItem()
                ContentController.selectPostId((second as PostChecklistModel).post.postData.id).withSpinner(true).withLoggingErrorHandler().go()
            }
            11 ->
            {
                value as ChecklistItemModel
                (first as SuggestionChecklistComponent).checkItem()
                DeepLinkManager.handleLink((second as SuggestionChecklistModel).suggestion.actionUrl, true, false)
            }
            12 ->
            {
                // Unlike id 3, the result always reports false as its second argument; 8 members
                // give Success(8, false).
                value as ListData<MemberData>
                (first as CompleteSuggestedMembersModel).items.addAll(value.items.map { Avatar.createForPerson(it) })
                (second as CompletableDeferred<PageLoadResult>).complete(PageLoadResult.Success(value.items.size, false))
            }
            13 ->
            {
                val planAboutBuilder = first as PlanAboutLauncher.BundleNavigationBuilder
                val bundle = value as BundleData
                // The bundle is stored on the builder before either path. With a course on the
                // associated space, the builder starts with the navigation action; otherwise the
                // action is invoked at once and the builder is never started.
                planAboutBuilder.bundleData = bundle

                if (bundle.associatedSpace.hasCourse()) planAboutBuilder.startForResult(second as NavigationAction)
                else (second as NavigationAction).invoke()
            }
            14 ->
            {
                WelcomeChecklist.onChecklistFetched(first as WelcomeChecklist, second as MNConsumer<Any?>, value as WelcomeChecklistData)
            }
            else ->
            {
                // Every unmatched id, including negatives and anything above 14, lands here and
                // must carry a VideoSource, a consumer and a CommandError.
                VideoSource.onLoadFailed(first as VideoSource, second as MNConsumer<Any?>, value as CommandError)
            }
        }
    }
}
