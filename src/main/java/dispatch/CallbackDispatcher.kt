/*
 * Runs one of many handlers for a single callback argument, chosen by an integer selector, and
 * casts the stored target to whatever type that handler expects. Each instance holds one target
 * and one selector. When acceptThrows is called, the selector picks a branch, which casts both
 * target and argument and then acts. Branches end auth flows on error, react to badge and title
 * clicks, dismiss dialogs, deduplicate contacts or start settings and sync requests. Several
 * branches pass the work on by building further consumers with their own numeric selectors. The
 * selector and target type must match from construction, because a mismatch only shows up as a
 * ClassCastException when the callback fires.
 */
package dispatch

import errors.ErrorDismissCallback
import app.callbacks4.ActionDispatcher
import app.callbacks5.ButtonResultConsumer
import app.delayed.NavigationFactoryFunction
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.FeedCodeConsumer
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.feed.screens.UiActionRunner
import invite.ContactListConsumer
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInAuthModelHolder
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.screens.SignedOutFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import callbacks.CommitFailureCallback
import settings.callbacks.SyncCallback
import java.io.Serializable
import timber.log.Timber

/**
 * target is untyped and selector alone decides how it is read, so both must be chosen together;
 * any selector outside 0 to 28, negatives included, falls to the else branch, which expects a
 * SettingsAppearanceFragment. Because the class is Serializable, serializing an instance also
 * serializes target.
 */
class CallbackDispatcher(
    val target: Any?,
    val selector: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch casts arg with a plain as, so an argument of the wrong type throws instead of
     * being skipped.
     */
    override fun acceptThrows(arg: Any?) {
        when (selector) {
            // Selectors 0, 1 and 2 share one shape for the Facebook, Google and LinkedIn auth
            // models: the pending flag is cleared first, an error may be shown, and goBack runs in
            // every case, so a failed sign-in always leaves the screen.
            0 -> (target as ExternalFacebookAuthFragmentModel).run {
                val e = arg as CommandError
                setAuthorizationPending(false)
                // A cancelled operation counts as the user's choice, so the screen is left without
                // an error dialog; every other code shows one before going back.
                if (!e.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(e)
                }
                goBack()
            }
            1 -> (target as ExternalGoogleAuthFragmentModel).run {
                val e = arg as CommandError
                setAuthorizationPending(false)
                if (!e.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(e)
                }
                goBack()
            }
            2 -> (target as ExternalLinkedInAuthFragmentModel).run {
                val e = arg as CommandError
                setAuthorizationPending(false)
                if (!e.isCode(ErrorCode.CANCELED_OPERATION)) {
                    DialogUtil.showError(e)
                }
                goBack()
            }
            // Selector 3 closes the loading dialog before the failure is handed to the LinkedIn
            // dialog together with the holder's dialog, so no spinner is left behind the failure
            // handling.
            3 -> (target as LinkedInAuthModelHolder).run {
                val e = arg as CommandError
                LoadingDialog.close()
                Timber.w(e)
                ExternalLinkedInDialog.onAuthorizationFailed(dialog, e)
            }
            4 -> (target as SearchFragment).run {
                val model = arg as BadgeModel
                // Only the tags sort and space_filter do anything; any other tag, null included,
                // is ignored, and the safe call means no action happens when no sort handler has
                // been set.
                when (model.tag) {
                    "sort" -> {
                        viewModel.onSortClickedHandler?.invoke()
                    }
                    "space_filter" -> {
                        viewModel.onFilterBadgeClicked(model)
                    }
                }
            }
            // Selector 5 reads target as a list of ActionWithTitle and adds them in list order;
            // the clicked badge model is cast but not used, and an empty list still shows a
            // builder with no actions.
            5 -> {
                val model = arg as BadgeModel

                val builder = SmallDialogBuilder()
                (target as ArrayList<*>).forEach { action ->
                    builder.addAction(action as ActionWithTitle)
                }
                builder.show()
            }
            // The result is an Int? and is passed on unchanged, so a null result reaches
            // onIntResult as null.
            6 -> PairConversationDetailFragment.onIntResult(target as PairConversationDetailFragment, arg as Int?)
            // A refresh failure is only logged at debug level, and the follow-up dispatcher's run
            // is still called, so the next step happens even when the refresh failed.
            7 -> {
                val e = arg as CommandError
                Timber.d("Could not refresh the space data")
                (target as ActionDispatcher).run()
            }
            8 -> {
                arg as TextGutterModel
                (target as GlobalFeedFragment).run {
                    // Scroll to the top if possible. If not, open the "about" dialog.
                    if (feedComponent.canScrollVertically(-1)) {
                        feedComponent.scrollToTop()
                    } else {
                        ContentController.selectSpaceForAboutPopup(primarySpaceContext).go()
                    }
                }
            }
            // The pager model is marked idle before the error dialog appears, so it does not stay
            // busy after a failed load.
            9 -> {
                val e = arg as CommandError
                (target as CommentPagerComponent).run {
                    (model as CommentPagerModel).markIdle()
                    DialogUtil.showError(e)
                }
            }
            10 -> {
                val model = arg as TextGutterModel
                // The Tag target is converted to a space type, which picks the quick-posts dialog
                // to show; the gutter model itself is not used.
                DialogHelper.showSpaceOnlyQuickPostsDialog((target as Tag).toSpaceType())
            }
            11 -> {
                (target as FeedCodeConsumer).accept(arg as String)
            }
            12 -> {
                val model = arg as TextGutterModel
                (target as SavedPostsFragment).feedComponent.scrollToTop()
            }
            13 -> {
                (target as MultiActionConsumer).accept(arg as Boolean)
            }
            // Selector 14 dismisses only when content need not be kept and the dialog allows
            // dismissing on an outside click; enableDismiss(false) follows so a second tap cannot
            // dismiss again.
            14 -> {
                val preserveContent = arg as Boolean
                (target as BaseContainerDialog).run {
                    if (!preserveContent && dismissOnOutsideClick()) {
                        dismiss()
                        enableDismiss(false)
                    }
                }
            }
            // Selector 15 is the full-screen variant and skips the outside-click check: any false
            // argument dismisses.
            15 -> {
                val preserveContent = arg as Boolean
                (target as FullScreenContainerDialog).run {
                    if (!preserveContent) {
                        dismiss()
                        enableDismiss(false)
                    }
                }
            }
            16 -> {
                val model = arg as LegacyButtonModel
                (target as SmallDialogFragment).containerHost.dismissHost()
            }
            // A failed load of welcome posts hides the whole container instead of leaving it
            // empty, and the error itself is only logged.
            17 -> {
                val e = arg as CommandError
                Timber.w("Failed loading welcome posts")
                (target as ContainerComponent).run {
                    (model as ContainerModel).gone()
                }
            }
            // The Boolean is cast and then ignored; only the fact that a result arrived matters.
            18 -> {
                val show = arg as Boolean
                (target as ErrorFragment).onResultReceived()
            }
            19 -> {
                val model = arg as LegacyButtonModel
                SignedOutFragment.onButtonClicked(target as SignedOutFragment, model)
            }
            // The analytics event is sent before the term is applied, and markDirty follows the
            // assignment so the search bar model registers the new term.
            20 -> {
                val searchTerm = arg as String
                LegacyAnalytics.sendEvent(
                    "hashtag_search_suggestion_click",
                    "click",
                    "search_suggestions_dropdown",
                    "search",
                )
                (target as SearchFragmentModel).run {
                    searchBarModel.searchTerm = searchTerm
                    searchBarModel.markDirty()
                }
            }
            // ErrorDismissCallback with selector 1 and this fragment decides what happens once the
            // user dismisses the error dialog.
            21 -> (target as ExternalForgotPasswordSendingFragment).run {
                DialogUtil.showError(
                    arg as CommandError,
                    ErrorDismissCallback(this, 1),
                )
            }
            22 -> {
                // The list is cast without checking its element type, so a wrong element type only
                // fails once a ContactBody field is read.
                val contacts = arg as List<ContactBody>

                // Keep one contact per phone number (ignoring spaces), then sort
                val noDuplicates = HashSet<String>()
                val uniqueContacts = ArrayList(
                    contacts.filter {
                        // HashSet.add returns false for a key already seen, so the first contact
                        // with a number is kept; "555 1234" and "5551234" both become "5551234",
                        // and the second is dropped.
                        noDuplicates.add(it.phone.removeAllSpaces())
                    }.sortedBy { it.name }
                )

                (target as ContactListConsumer).accept(uniqueContacts)
            }
            // Selector 23 checks the target type but does not use it otherwise; it opens a chat
            // with the referrer when private chat with them is enabled and their profile
            // otherwise.
            23 -> {
                arg as LegacyButtonModel

                val user = User.current()
                target as WelcomeFragment
                if (user.isPrivateChatEnabled(user.referredBy)) {
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal say hello button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_say_hello",
                        Network.current().id
                    )
                    // Both paths send events with the same final label, so only the first text
                    // tells the two choices apart.
                    PairConversationDetailFragment.launchForMember(user.referredBy)
                } else {
                    LegacyAnalytics.sendEvent(
                        "clicked invitee welcome modal view profile button",
                        "click",
                        "button",
                        "clicked_invitee_welcome_say_hello",
                        Network.current().id
                    )
                    sendNavigationCommand(NavigateToProfile(user.referredBy.id))
                }
            }
            24 -> {
                arg as LegacyButtonModel
                (target as EventDeletePopup).run {
                    Timber.d("Continue Selected")
                    EventMessageAllPopup
                        .createForDelete(eventCard)
                        .show()
                }
            }
            25 -> {
                (target as RsvpMembersFragment).run {
                    // Selector 25 only stores the string as the fragment's request id; nothing
                    // else happens here.
                    requestId = arg as String
                }
            }
            26 -> {
                arg as TextGutterModel
                (target as BaseSettingsFragment<*>).onTitleTextClicked()
            }
            27 -> (target as MigrationAuthorizationPopup).run {
                arg as ButtonModel
                // The button is marked busy before either request starts, and the
                // ButtonResultConsumer pairs, selectors 4 and 5 or 6 and 7, handle the outcomes on
                // that same button.
                arg.markBusy()
                // Whether email verification is required decides between sending the verification
                // email and finalizing the import directly; finalizing passes null as its second
                // argument.
                if (requiresEmailVerification.value) {
                    NetworkPresenter.sendImportedSubscriptionsVerificationEmail(
                        this,
                        ButtonResultConsumer(arg, 4),
                        ButtonResultConsumer(arg, 5),
                    )
                } else {
                    NetworkPresenter.finalizeImportedSubscriptions(
                        this,
                        null,
                        ButtonResultConsumer(arg, 6),
                        ButtonResultConsumer(arg, 7),
                    )
                }
            }
            28 -> (target as SettingsAccountFragment).run {
                arg as NavigationButtonModel
                // The navigation button shows busy while the session synchronizes; SyncCallback
                // with selector 0 receives the result with the same button.
                arg.markBusy()

                val syncCallback = SyncCallback(arg, 0)
                AppSession.synchronize(this, syncCallback)
            }
            else -> (target as SettingsAppearanceFragment).run {
                val model = arg as SettingsSwitchModel
                val user = User.current()
                // The switch's current state is applied to the user first, and then the change is
                // committed.
                user.toggleGifAutoplay(model.isToggled, true)
                // One NavigationFactoryFunction with selector 22 is shared by the runner and the
                // failure callback, so both outcomes lead back to the same function.
                val callback = NavigationFactoryFunction(22)
                User.current().commitChanges(
                    MBApplication.mainActivity,
                    UiActionRunner(callback, 13),
                    CommitFailureCallback(callback, 0)
                )
            }
        }
    }
}
