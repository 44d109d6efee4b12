/*
 * UiActionRunner is a serializable MNAction that stores one untyped target and a numeric kind.
 * runThrows casts target to the type that kind expects and performs a single UI or data step, such
 * as saving a draft post, opening a link, navigating to a fragment, updating component state or
 * showing a dialog. Kinds 0 to 28 have their own branches, and any other value posts a deferred
 * binding for a TruncatableHtmlComposite to the UI thread. Each kind must be paired with a target
 * of the matching type, because a mismatch only shows up as a cast failure when the action runs.
 */
package app.callbacks2

import android.view.View
import androidx.transition.Fade
import androidx.transition.TransitionManager
import app.coursework.CourseworkAction
import app.dialogcallbacks.MemberActionCallback
import app.dispatch2.PastDueAction
import app.calnorex.MultiClickListener
import app.tabs.TabPagerAdapter
import app.ui.bindings.DeferredComponentBinding
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import feed.actionbar.ActionBarBindingLambda
import java.io.Serializable
import timber.log.Timber

/**
 * Runs one of several UI actions on [target], selected by [kind].
 */
class UiActionRunner(val target: Any?, val kind: Int) : MNAction, Serializable {
    /**
     * Each branch reads target only through its own cast, so one instance performs exactly one
     * step per call.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                Timber.d("Pending Asset Uploaded!")
                // Preloads the image behind the draft's new asset URL after the pending upload has
                // finished.
                RemoteAsset.preloadImage((target as DraftComment).newAsset().assetUrl)
            }
            1 -> {
                val draftPost = target as DraftQuickPost
                // The preference key is chosen by whether the draft has attachments, and the draft
                // is saved under it as JSON from serializeDraftQuickPost.
                val key = SharedPrefsConfig.getDraftPostKey(draftPost.attachments.isNotEmpty())
                SharedPrefUtil.putString(key, JsonConverter.serializeDraftQuickPost(draftPost))
            }
            // Kinds 2, 10 and 15 only forward to the wrapped action or lambda.
            2 -> (target as DispatchedAction).run()
            3 -> {
                val prompt = target as LargeSegmentPromptCard
                // Clears the prompt's suggested-members model before the profile editor is opened.
                prompt.completeSuggestedMembersModel.clear()
                ProfileEditFragment.create().show()
            }
            4 -> {
                val component = target as SpaceLinkAttachmentDefaultComponent
                // A click handler registered on the model takes precedence; without one, a read
                // event is sent for the embedded link before its URL is opened.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
                }
            }
            5 -> {
                val component = target as SpaceLinkAttachmentSmallComponent
                // Follows the same rule as kind 4, applied to the small link component.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
                }
            }
            6 -> {
                // Clicking the plan name opens the lite about screen for the breakdown's bundle,
                // but only while external onboarding is active.
                if (ExternalOnboarding.isActive()) {
                    Timber.d("Plan Name Clicked")
                    FragmentNavigator.showFragment(ExternalPlanAboutFragment.createLite((target as PriceBreakdownDriver).model.bundleData))
                }
            }
            7 -> {
                val model = target as VideoAttachmentModel
                // The remove callback is optional, so nothing happens when the model has none.
                model.onRemoveAttachment?.run()
            }
            8 -> {
                val driver = target as ExternalPlanAboutFragment
                val listName = driver.resolveString(R.string.plan_about_active_members)
                val spaceId = driver.space.id
                // Opens the members list of the fragment's space, titled with the active-members
                // string and filtered by the query option string given here.
                val queryOptions = MemberQueryOptions.create("hosts_moderators")
                FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(listName, spaceId, queryOptions))
            }
            9 -> {
                // The checks run in order: if card authorization is needed, purchases are
                // launched; otherwise, an Apple past-due subscription opens the manage link in a
                // browser and runs onResult at once; any other case opens billing info, which
                // receives onResult.
                val requiresCardUpdate = User.current().needsPaymentAuthorization()
                val onResult = target as PastDueAction
                if (requiresCardUpdate) {
                    PaymentController.launchPurchases(onResult)
                } else if (User.current().isPastDueSubscriptionApple()) {
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                    onResult.run()
                } else {
                    PaymentController.launchBillingInfo(onResult)
                }
            }
            10 -> (target as ActionBarBindingLambda).invoke()
            11 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                // A fresh adapter is created and stored on the fragment before the pager is wired
                // to it.
                fragment.tabAdapter = TabPagerAdapter(fragment)
                val pager = fragment.binding.noSwipeTabPager
                pager.setAdapter(fragment.tabAdapter)
                pager.setOffscreenPageLimit(0)
                val badge = fragment.binding.basicFilterBadge
                // The badge is labelled with the first tab's title; first() throws if the tab list
                // is empty, so tabs must be populated before this runs.
                badge.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(fragment.tabs.first().title)))
                badge.setOnClickListener(MultiClickListener(fragment, badge, 4))
                fragment.onPopulateParent()
                // The initialized flag is set only after the pager, badge and parent population
                // have all completed.
                fragment.tabsInitialized = true
            }
            12 -> {
                val model = (target as ArticleComposite).model
                val callback = model.onWebViewWindowLoaded
                // The window-loaded callback is optional and runs only if the article model has
                // one.
                callback?.run()
            }
            // The same VideoSource supplies both the launch intent and the target used to resolve
            // where it opens.
            13 -> AppUtil.startActivity(VideoManager.createLaunchIntent(target as VideoSource, VideoManager.resolveLaunchTarget(target)))
            14 -> (target as AboutFlexSpaceFragment).addBottomSpacer()
            15 -> (target as CourseworkAction).run()
            16 -> (target as VideoStatus).markComplete()
            17 -> {
                val composite = target as EventInfoComposite
                (composite.model).signalStateChanged()
                composite.onPopulateView()
            }
            18 -> {
                val actionComponent = target as ViewComponent<*>
                // Assumes the wrapped view is an IconWithTextView; its loading spinner is hidden.
                val view = actionComponent.wrappedView as IconWithTextView
                view.hideSpinner()
            }
            19 -> {
                val component = (target as PollComposite<*, *, *>).pollComponent
                (component.model as PollModel).markIdle()
                LoadingDialog.close()
            }
            20 -> (target as YourProfileFragmentModel).setSupplementalDataState(SupplementalDataState.Success)
            // The upgrade page opens only when the MNResult callback returns true for the input
            // true.
            21 -> if (MNCallback.safeInvoke(target as MNResult<Boolean>?, true) as Boolean) {
                WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
            }
            22 -> {
                Timber.d("More Menu on the Comment Selected...")
                val dialogBuilder = SmallDialogBuilder()
                val comment = target as Comment
                val feedPerson = Person.create(comment.creator)
                // Block and report actions for the comment's creator are added to one builder, and
                // the report is tagged with the comment id and type.
                DialogUtil.addBlockMemberAction(feedPerson, dialogBuilder, MemberActionCallback(16))
                DialogUtil.addReportMemberAction(dialogBuilder, feedPerson, comment.id, "Comment")
                dialogBuilder.show()
            }
            23 -> (target as Event).addToCalendar(FragmentNavigator.subscriptionHandler)
            24 -> (target as ProfilePreviewDialogModel).setSupplementalDataState(SupplementalDataState.Success)
            25 -> {
                val component = target as CollapsibleContainerComponent
                // The header is re-rendered first, and the expansion event fires only while an
                // expand or collapse animation is pending.
                component.reRenderHeader()
                if ((component.model).pendingExpandCollapseAnimation) {
                    (component.model).signalExpansionEvent()
                }
                // The delayed transition captures the container before the padding and visibility
                // changes below, so those changes fade in.
                TransitionManager.beginDelayedTransition(component.binding.expandedContainer, Fade())
                // Vertical padding is unit_6 when expanded and unit_3_5 when collapsed.
                val padding = if ((component.model).isExpanded()) R.dimen.unit_6 else R.dimen.unit_3_5
                // Only the vertical padding changes; horizontal padding keeps its defaults.
                component.rootView.alterPaddingRes(top = padding, bottom = padding)
                // The expanded container's visibility follows isExpanded.
                component.binding.expandedContainer.visible((component.model).isExpanded())
            }
            // Hides the image box's root view.
            26 -> (target as ImageBoxComponent).binding.root.gone()
            27 -> {
                val imageComponent = target as ImageComponent
                // The loaded listener is optional and receives the component itself.
                imageComponent.onImageLoadedListener?.accept(imageComponent)
            }
            28 -> {
                val editComponent = target as LegacyEditComponent
                // Focus moves and the click listener is invoked with false only when the model's
                // events are not suspended and the model is enabled.
                if (!editComponent.model.areEventsSuspended() && editComponent.model.isEnabled) {
                    editComponent.requestFocus()
                    editComponent.invokeClickListener(false)
                }
            }
            else -> AppUtil.runOnUiThread(DeferredComponentBinding(target as TruncatableHtmlComposite, 20))
        }
    }
}
