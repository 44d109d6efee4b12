package com.syrino.android.app.navigation

import app.callbacks2.UiActionRunner
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.callbacks.adapters.PostCardAction
import app.callbacks.adapters.PostMenuCallbackAction
import app.callbacks3.ResultCallbackAction
import app.navigation.PendingFragmentNavigation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.RepeatEventAction
import com.syrino.android.data.models.Person
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.flexspaces.api.GreenRoom
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.YourProfileFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.webui.WebUiDestination
import com.syrino.android.features.webui.WebUrls
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import settings.callbacks.DispatchingConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.MainFragmentInterface
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The fragment stack of the main activity. Screens are back-stack entries named by their
 * fragment tag; dialogs are shown on the same fragment manager. UI actions that arrive while the
 * activity can't commit transactions (state saved, not yet initialized) are cached and replayed by
 * [resumeCachedActivityUIActions].
 */
object FragmentNavigator {

    private var fragmentManager: FragmentManager? = null

    /** Intent handed to the screen that back navigation returns to next. */
    private var returnIntent: Intent? = null

    /** Navigation queued by a screen that interrupted it; [continueNavigation] runs it. */
    val pendingActions: MutableList<MNAction> = mutableListOf()

    /** UI actions waiting for the main activity to be able to commit fragment transactions. */
    val pendingActivityActions: MutableList<MNAction> = mutableListOf()

    /** Navigation waiting for the main fragment to show. */
    val pendingMainFragmentActions: MutableList<MNAction> = mutableListOf()

    /** Binds the navigator to the main activity's fragment manager. */
    fun initialize(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Tag of the fragment, also the name of its back-stack entry. */
    @JvmStatic
    fun getFragmentTag(fragment: Fragment): String =
        (fragment as? MBFragment)?.fragmentTag ?: fragment.javaClass.simpleName

    /**
     * The screen on top of the back stack, or, with an empty back stack, the last added screen
     * that is still on the fragment manager.
     */
    @JvmStatic
    fun getCurrentFragmentNonDialog(): MBFragment? {
        val manager = fragmentManager ?: return null
        val count = manager.backStackEntryCount
        if (count > 0) {
            val name = manager.getBackStackEntryAt(count - 1).name
            (manager.findFragmentByTag(name) as? MBFragment)?.let { return it }
        }
        return manager.fragments.lastOrNull { it is MBFragment && !it.showsDialog && it.isAdded } as? MBFragment
    }

    /**
     * The screen the user sees: a screen shown as a dialog when one is open, otherwise the top of
     * the back stack.
     */
    @JvmStatic
    fun getCurrentFragment(): MBFragment? {
        val manager = fragmentManager ?: return null
        val dialog = manager.fragments.lastOrNull { it is MBFragment && it.showsDialog && it.isAdded && !it.isRemoving }
        // A full-screen dialog's current screen is the one on top of its own stack, the main
        // screen's the one on top of its selected tab's stack.
        val screen = (dialog as? FullScreenContainerDialog)?.currentChildFragment ?: dialog as? MBFragment ?: getCurrentFragmentNonDialog()
        return (screen as? MainFragment)?.currentTabFragment ?: screen
    }

    val currentFragment: MBFragment?
        @JvmName("currentFragment") get() = getCurrentFragment()

    @JvmStatic
    fun hasCurrentFragment(): Boolean = getCurrentFragment() != null

    @JvmStatic
    fun getCurrentFragmentTag(): String? = getCurrentFragment()?.fragmentTag

    /** True when a fragment of the class is on the main activity's fragment manager and not leaving. */
    @JvmStatic
    fun isShowingFragment(fragmentClass: Class<out Fragment>): Boolean {
        val manager = fragmentManager ?: return false
        return manager.fragments.any { fragmentClass.isInstance(it) && it.isAdded && !it.isRemoving }
    }

    /**
     * The main activity, which outlives every screen; network calls that must not end with a
     * screen are tied to it.
     */
    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler =
        hostActivity() as? SubscriptionHandler
            ?: throw IllegalStateException("FragmentNavigator has no main activity yet")

    val subscriptionHandler: SubscriptionHandler
        @JvmName("subscriptionHandler") get() = getSubscriptionHandler()

    /**
     * Sets up a screen before it is committed: its skip-on-back flag, and the parent that back
     * navigation returns to. A skip screen after a normal one returns to that one; any screen after
     * a skip screen inherits its parent, so back jumps over the whole run of skip screens.
     */
    @JvmStatic
    fun prepareFragment(fragment: MBFragment, skipOnBack: Boolean) {
        Timber.v("Setting %s to skipOnBack: %s", fragment.fragmentTag, skipOnBack)
        fragment.isSkipOnBack = skipOnBack
        val current = getCurrentFragmentNonDialog()
        if (current == null) {
            Timber.d("Got a null currentFragment in FragmentNavigator.prepareFragment()")
            return
        }
        if (skipOnBack && !current.isSkipOnBack) {
            fragment.parentTag = current.fragmentTag
        } else if (current.isSkipOnBack) {
            fragment.parentTag = current.parentTag
        }
    }

    /**
     * Shows a screen: popup screens open in the full-screen container dialog, screens that belong
     * in the main screen go to its tabs, any other screen is pushed on the main activity's stack
     * in [containerId]. [PendingFragmentNavigation] holds the rules and queues the screen when the
     * main screen or the main activity isn't ready for it yet.
     */
    @JvmStatic
    @JvmOverloads
    fun showFragment(
        fragment: MBFragment,
        clearBackStack: Boolean = false,
        animation: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT,
        containerId: Int = R.id.container_layout,
        skipBackCheck: Boolean = false,
        forceDismiss: Boolean = false,
        dismissListener: OnDialogDismissListener? = null,
    ) {
        // The main screen is the root of the stack: the screens that led to it (splash,
        // onboarding) are cleared, so back from it leaves the app instead of returning to them.
        val clear = clearBackStack || fragment is MainFragmentInterface
        PendingFragmentNavigation(fragment, clear, animation, containerId, skipBackCheck, forceDismiss, dismissListener, SHOW_NOW).run()
    }

    /**
     * Shows a screen that produces a result for the current screen: the current screen is
     * registered as the receiver of the returned request id, and the shown screen finds that id
     * in its arguments under [RESULT_REQUEST_ID] to post its result with
     * [MBFragment.postResult].
     */
    @JvmStatic
    fun showFragmentForResult(fragment: MBFragment): String {
        val requestId = IdFactory.generate(fragment)
        getCurrentFragment()?.prepareForFragmentResult(requestId)
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putString(RESULT_REQUEST_ID, requestId) }
        showFragment(fragment)
        return requestId
    }

    /** The signed-in main screen, while it is on the main activity's fragment manager. */
    @JvmStatic
    fun getMainFragment(): MainFragmentInterface? {
        val manager = fragmentManager ?: return null
        return manager.fragments.lastOrNull { it is MainFragmentInterface && it.isAdded && !it.isRemoving } as? MainFragmentInterface
    }

    val mainFragment: MainFragmentInterface?
        @JvmName("mainFragment") get() = getMainFragment()

    /** True while the main screen is the screen on top of the stack and has its view. */
    @JvmStatic
    fun isMainFragmentShowing(): Boolean {
        val current = getCurrentFragmentNonDialog()
        return current is MainFragmentInterface && current.isViewAvailable()
    }

    val isMainFragmentShowing: Boolean
        @JvmName("mainFragmentShowing") get() = isMainFragmentShowing()

    /** Runs the navigation that waited for the main screen; the main screen calls it once it shows. */
    @JvmStatic
    fun resumePendingMainFragmentActions() {
        runAll(pendingMainFragmentActions)
    }

    /** Shows a dialog now, or once the main activity can commit transactions again. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        val manager = fragmentManager
        if (manager == null || manager.isStateSaved || manager.isDestroyed) {
            pendingActivityActions.add(MNAction { showDialog(dialog) })
            return
        }
        dialog.show(manager, getFragmentTag(dialog))
    }

    /** The intent the next screen returned to by [handleBackPressed] receives. */
    @JvmStatic
    fun setReturnIntent(intent: Intent?) {
        returnIntent = intent
    }

    /**
     * Goes back one screen, or to the current screen's parent when it has one (jumping over
     * skip-on-back screens). The screen returned to gets the return intent, if one was set. On the
     * root screen (the only back-stack entry), the app goes to the background.
     */
    @JvmStatic
    fun handleBackPressed() {
        val manager = fragmentManager ?: return
        if (manager.isStateSaved || manager.isDestroyed) {
            pendingActivityActions.add(MNAction { handleBackPressed() })
            return
        }
        // Popup screens are in the full-screen dialog: back steps through its screens, then closes it.
        FullScreenContainerDialog.getInstance()?.let {
            it.onBackPressed()
            return
        }
        // The main screen on top walks back its tabs first.
        if ((getCurrentFragmentNonDialog() as? OnBackInterceptListener)?.onBackPressed() == true) return
        // The first entry is the root screen (the main screen, or the first onboarding screen);
        // under it is only the splash, so back from it sends the app to the background.
        if (manager.backStackEntryCount <= 1) {
            hostActivity()?.moveTaskToBack(true)
            return
        }
        val parentTag = getCurrentFragmentNonDialog()?.parentTag
        val popped = when {
            parentTag == null -> manager.popBackStackImmediate()
            // The entries above the parent's go; the parent stays on top.
            (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == parentTag } ->
                manager.popBackStackImmediate(parentTag, 0)
            // A parent that has no entry is the main screen under the stack: the whole stack goes.
            else -> manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        if (!popped) {
            Timber.w("Back navigation popped nothing")
            return
        }
        val intent = returnIntent ?: return
        returnIntent = null
        getCurrentFragment()?.updateViewIfReady(intent)
    }

    /**
     * Goes back to the nearest profile screen on the stack (the screens above it leave); with
     * none on the stack, goes back one screen.
     */
    @JvmStatic
    fun popToProfileFragment() {
        val manager = fragmentManager ?: return
        if (manager.isStateSaved || manager.isDestroyed) {
            pendingActivityActions.add(MNAction { popToProfileFragment() })
            return
        }
        val profileEntry = (manager.backStackEntryCount - 1 downTo 0)
            .mapNotNull { manager.getBackStackEntryAt(it).name }
            .firstOrNull { name -> manager.findFragmentByTag(name).let { it is ProfileFragment || it is YourProfileFragment } }
        if (profileEntry == null) {
            handleBackPressed()
        } else {
            manager.popBackStackImmediate(profileEntry, 0)
        }
    }

    /** Runs the navigation that an interrupting screen queued in [pendingActions]. */
    @JvmStatic
    fun continueNavigation() {
        runAll(pendingActions)
    }

    /** Replays the UI actions cached while the main activity couldn't commit transactions. */
    @JvmStatic
    fun resumeCachedActivityUIActions() {
        runAll(pendingActivityActions)
    }

    private fun runAll(actions: MutableList<MNAction>) {
        // Copied first: an action may queue again while the list is being run.
        val toRun = actions.toList()
        actions.clear()
        toRun.forEach { it.run() }
    }

    /** [PendingFragmentNavigation]'s kind that runs the show logic right away. */
    private const val SHOW_NOW = 0

    /** Argument key of the request id a screen shown with [showFragmentForResult] posts its result under. */
    const val RESULT_REQUEST_ID = "result_request_id"

    private fun hostActivity(): FragmentActivity? =
        fragmentManager?.fragments?.firstNotNullOfOrNull { it.activity }

    // ------------------------------------------------------------------------------------------
    // region The screens the more menus open (DialogUtil)
    // ------------------------------------------------------------------------------------------

    /** The menu of [comment]'s author: block them, or report them (the first commit's UiActionRunner 22). */
    @JvmStatic
    fun showReportComment(comment: Comment) {
        UiActionRunner(comment, 22).run()
    }

    /** Reports the author of [card] (seen in feed [feedContext]), asking for the reason first. */
    @JvmStatic
    fun showReportPost(card: PostCard, feedContext: Int) {
        DialogUtil.showReportReasonDialog(Person.create(card.creator), card.postId, feedContextName(feedContext))
    }

    /**
     * Reports [person], seen in the member list of space [spaceContextId]; [onSelectionTapped] is
     * told "REPORT" so the list knows the choice was taken.
     */
    @JvmStatic
    fun showReportMember(person: Person, spaceContextId: Long, onSelectionTapped: MNConsumer<String>) {
        Timber.d("Reporting member %d from space %d", person.id, spaceContextId)
        DialogUtil.showReportReasonDialog(person, null, "Member")
        onSelectionTapped.accept(SELECTION_REPORT)
    }

    /** Reports [person], the other member of conversation [conversationId]. */
    @JvmStatic
    fun showReportConversationMember(person: Person, onSelectionTapped: MNConsumer<String>, conversationId: Long) {
        Timber.d("Reporting member %d from conversation %d", person.id, conversationId)
        DialogUtil.showReportReasonDialog(person, null, "Chat")
        onSelectionTapped.accept(SELECTION_REPORT)
    }

    /** The about screen of the current network. */
    @JvmStatic
    fun showNetworkAbout() {
        showFragment(AboutNetworkFragment.create())
    }

    /**
     * The about screen of space [spaceId] (where a non-member joins it): the space is taken from
     * the cache or fetched; a space with a course has its course data fetched too
     * (DispatchingConsumer 5) before the screen shows and [onSuccess] runs.
     */
    @JvmStatic
    fun showSpaceAbout(spaceId: Long, onSuccess: () -> Unit, onError: MNConsumer<CommandError>) {
        val builder = SpaceAboutNavigationBuilder(spaceId)
        val open = MNAction {
            when (val space = builder.space) {
                is FlexSpace -> showFragment(AboutFlexSpaceFragment.create(space))
                is Network -> showFragment(AboutNetworkFragment.create(space))
                else -> Timber.w("No about screen for %s", builder)
            }
            onSuccess()
        }
        Spaces.getOrFetch(subscriptionHandler, spaceId, null, null, DispatchingConsumer(builder, open, 5), onError)
    }

    /** The info of a green room: its space's short about screen. */
    @JvmStatic
    fun showSpaceInfo(space: GreenRoom, spaceId: Long) {
        val flexSpace = space as? FlexSpace ?: FlexSpace.get(spaceId)
        if (flexSpace.isValid()) {
            showFragment(AboutFlexSpaceFragment.create(flexSpace, liteVersion = true))
        } else {
            showSpaceAbout(spaceId, {}, MNConsumer { DialogUtil.showError(it) })
        }
    }

    /** The page where the member subscribes their calendar app to the network's events. */
    @JvmStatic
    fun showCalendarSubscription() {
        val network = Network.current()
        WebUiDestination(
            WebUrls.space(network.id, "calendar/subscribe"),
            MNString.fromStringRes(R.string.calendar_subscribe_title),
            network,
        ).show()
    }

    /** The detail screen of [card], opened from feed [feedContext]. */
    @JvmStatic
    fun showFullPost(card: PostCard, feedContext: Int) {
        Timber.d("Full post %d from %s", card.postId, feedContextName(feedContext))
        showFragment(PostDetailFragment.create(card))
    }

    /**
     * Messages the attendees of [card] who answered [preSelectedOption]; for a recurring event
     * the member picks this occurrence or the whole series first.
     */
    @JvmStatic
    @JvmOverloads
    fun showMessageRsvps(card: EventCard, preSelectedOption: RsvpResponse = RsvpResponse.YES) {
        val show = { allInstances: Boolean ->
            showFragment(EventMessageAllPopup.create(card, !allInstances, arrayListOf(preSelectedOption)))
        }
        forOccurrenceOrSeries(card, RepeatEventAction.MESSAGE, true, show)
    }

    /** The RSVP settings of [card]'s event (for an occurrence or the series of a recurring one). */
    @JvmStatic
    fun showEditRsvp(card: EventCard) {
        forOccurrenceOrSeries(card, RepeatEventAction.SETTINGS, true) { allInstances ->
            showEventPage(card, if (allInstances) "rsvp-settings?series=true" else "rsvp-settings", R.string.edit_rsvp)
        }
    }

    /** Who answered the occurrences of recurring [card], occurrence by occurrence. */
    @JvmStatic
    fun showRsvpHistory(card: EventCard) {
        showEventPage(card, "rsvp-history", R.string.view_recurring_rsvp_history)
    }

    /**
     * Edits [card]: the menu's consumer [onDismiss] hears result 6 (`ResultCallbackAction` 13) and
     * opens the editor that fits the card; for a recurring event ([withDownArrow]) the member picks
     * the occurrence or the series first, whose edit page opens (`PostCardAction` 3 and 4).
     */
    @JvmStatic
    fun showEditPost(card: PostCard, withDownArrow: Boolean, onDismiss: MNConsumer<MoreMenuResult>) {
        Timber.d("Editing post %d", card.postId)
        val edit = ResultCallbackAction(13, onDismiss as MNConsumer<Any>)
        if (withDownArrow) {
            DialogUtil.showSingleVsAllInstanceDialog(RepeatEventAction.EDIT, false, PostCardAction(card, 3), PostCardAction(card, 4))
        } else {
            edit.run()
        }
    }

    /**
     * Deletes [card] after the confirmation that fits it: a recurring event asks for the
     * occurrence or the series (`PostMenuCallbackAction` 0, or `PostCardAction` 2's popup), a Zoom event has its own popup, an event others answered tells
     * them first, a post (or an event only its creator answered) is confirmed in a small dialog,
     * and once deleted the menu's consumer [onDismiss] hears result 7 (`ResultCallbackAction` 14).
     */
    @JvmStatic
    fun showDeletePost(card: PostCard, onDismiss: MNConsumer<MoreMenuResult>) {
        if (card is EventCard) {
            when {
                card.isRecurring -> DialogUtil.showSingleVsAllInstanceDialog(RepeatEventAction.DELETE, false,
                    PostMenuCallbackAction(0, onDismiss as MNConsumer<Any?>, card), PostCardAction(card, 2))
                card.event.isZoomType -> showFragment(EventDeletePopup.create(card))
                card.event.creatorOnlyRsvp -> confirmDelete(card, onDismiss)
                else -> showFragment(EventMessageAllPopup.createForDelete(card))
            }
        } else {
            confirmDelete(card, onDismiss)
        }
    }

    /** Invites people to space [spaceId] (hosts' entry). */
    @JvmStatic
    fun showInviteMembers(spaceId: Long) {
        showFragment(InviteFragment.createForSpace(spaceId))
    }

    /** Invites friends to space [spaceId] (members' entry). */
    @JvmStatic
    fun showInviteFriends(spaceId: Long) {
        showFragment(InviteFragment.createForSpace(spaceId))
    }

    /** Starts a live broadcast in [space], beginning with its setup. */
    @JvmStatic
    fun showGoLive(space: OwnableSpace) {
        LiveBroadcastActivity.startForCaster(space)
    }

    /** The management settings of [space]; the network's own settings for a network. */
    @JvmStatic
    fun showGroupManagement(space: OwnableSpace) {
        if (space is Network) {
            sendNavigationCommand(NavigateToNetworkSettings())
        } else {
            sendNavigationCommand(NavigateToSpaceManagementSettings(space.id))
        }
    }

    /** The private chat with [person] (started when the first message is sent). */
    @JvmStatic
    fun showConversationWith(person: Person) {
        PairConversationDetailFragment.launchForMember(person.person)
    }

    /** The profile of [person]. */
    @JvmStatic
    fun showProfile(person: Person) {
        sendNavigationCommand(NavigateToProfile(person.id))
    }

    /** The transcript of conversation [conversationId]; [onSelectionTapped] is told "TRANSCRIPT". */
    @JvmStatic
    fun showConversationTranscript(conversationId: Long, onSelectionTapped: MNConsumer<String>) {
        val network = Network.current()
        WebUiDestination(
            WebUrls.space(network.id, "chats/$conversationId/transcript"),
            MNString.fromStringRes(R.string.view_transcript),
            network,
        ).show()
        onSelectionTapped.accept(SELECTION_TRANSCRIPT)
    }

    /** The members of the open pair conversation, where more are picked to make a group. */
    @JvmStatic
    fun showNewGroupFromPair() {
        showOpenConversationMembers()
    }

    /** The members of the open group conversation. */
    @JvmStatic
    fun showGroupPeek() {
        showOpenConversationMembers()
    }

    /** The members of the open thread's conversation. */
    @JvmStatic
    fun showThreadMembers() {
        showOpenConversationMembers()
    }

    /** An all-member chat has every member of its space: the space's member directory. */
    @JvmStatic
    fun showMembersDirectory() {
        val conversation = (getCurrentFragment() as? BaseConversationDetailFragment ?: getCurrentFragmentNonDialog() as? BaseConversationDetailFragment)?.conversation
        val spaceId = conversation?.id?.takeIf { Spaces.get(it) != null } ?: Network.current().id
        sendNavigationCommand(NavigateToMembersDirectory(spaceId))
    }

    private fun showOpenConversationMembers() {
        // A menu's action runs while the menu is still open: the conversation is the screen under it.
        val fragment = getCurrentFragment() as? BaseConversationDetailFragment ?: getCurrentFragmentNonDialog() as? BaseConversationDetailFragment
        if (fragment == null) {
            Timber.w("No conversation open to show the members of")
            return
        }
        showFragment(ConversationMemberFragment.create(
            conversationId = fragment.viewModel.conversationId,
            initialTab = 0,
            memberCount = fragment.conversation.data.memberCount,
        ))
    }

    /** Runs [show] for one occurrence (false) or, after asking, the series (true) of [card]. */
    private fun forOccurrenceOrSeries(card: EventCard, action: Int, isTerminal: Boolean, show: (Boolean) -> Unit) {
        if (card.isRecurring) {
            DialogUtil.showSingleVsAllInstanceDialog(action, isTerminal, MNAction { show(false) }, MNAction { show(true) })
        } else {
            show(false)
        }
    }

    /** Page [path] of [card]'s event in the web app, in the colours of the event's space. */
    private fun showEventPage(card: EventCard, path: String, titleRes: Int) {
        val space = OwnableSpace.get(card.owningSpaceId).takeIf { it.isValid() } ?: Network.current()
        WebUiDestination(
            WebUrls.space(card.owningSpaceId, "events/${card.postId}/$path"),
            MNString.fromStringRes(titleRes),
            space,
        ).show()
    }

    private fun confirmDelete(card: PostCard, onDismiss: MNConsumer<MoreMenuResult>) {
        val builder = SmallDialogBuilder()
        builder.withTitle(MNString.fromStringRes(R.string.delete_by_member, card.postTypeFriendly))
        builder.withGutters(
            ActionWithTitle(R.string.button_cancel),
            ActionWithTitle(R.string.button_delete, MNAction {
                card.delete(subscriptionHandler, ResultCallbackAction(14, onDismiss as MNConsumer<Any>),
                    MNConsumer { DialogUtil.showError(it) })
            }),
        )
        builder.show()
    }

    /** The feed context's name, as the report and log lines take it. */
    private fun feedContextName(feedContext: Int): String = when (feedContext) {
        FeedContext.GLOBAL -> "Global"
        FeedContext.SPACE -> "Space"
        FeedContext.MEMBER -> "Member"
        FeedContext.SAVED -> "Saved"
        FeedContext.SEARCH -> "Search"
        FeedContext.DETAIL -> "Post"
        else -> "None"
    }

    /** Keys the conversation and member menus' callers are told after a screen was opened. */
    const val SELECTION_REPORT = "REPORT"
    const val SELECTION_TRANSCRIPT = "TRANSCRIPT"

    // endregion
}
