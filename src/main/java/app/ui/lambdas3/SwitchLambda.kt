/*
 * Routes many small callbacks through one Function1 class. Each instance keeps a fixed target
 * object and a kind number, and invoke picks a branch by kind, casts both the argument and the
 * target to that branch's types, and acts on the target. Branches cover accessibility semantics,
 * emoji picker setup, id matching, search result labels, collapsing toolbar scrolling, in-app
 * update completion, private chat updates, navigation, analytics, lazy list content and error
 * forwarding. Most branches return Unit; the picker, matching, scroll, reaction and final branches
 * return a value. The class keeps no state of its own; changes land on the target or on objects
 * reached through User.current() and FragmentNavigator.
 */
package app.ui.lambdas3

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.emoji2.emojipicker.EmojiPickerView
import app.reactions.emojipicker.EmojiPickedListener
import app.reactions.userlist.UserReactionItemContent
import app.ui.networksearch.NetworkSearchItemContent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.InstallStatus
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainTab
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.events.components.eventlistcard.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.screens.DefaultEmojiPicker
import com.syrino.android.features.reactions.screens.MockRecentProvider
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.semantics.setSemanticPosition
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import io.intercom.android.sdk.blocks.messengercard.CardWebView
import io.intercom.android.sdk.identity.AppConfig
import io.intercom.android.sdk.m5.data.IntercomEvent
import io.intercom.android.sdk.overlay.OverlayPresenter
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SwitchLambda(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
  /**
   * The kind decides both the expected argument type and the target type, so a mismatched pair
   * fails with ClassCastException at the first cast of the branch.
   */
  public override operator fun invoke(it: Any?): Any? = when (kind) {
    0 -> {
      val receiver: SemanticsPropertyReceiver = it as SemanticsPropertyReceiver
      // Exposes the item's position in its collection to accessibility semantics.
      setSemanticPosition(receiver, (this.target as FlexSpaceItemState).position)
      Unit
    }
    1 -> {
      // The chosen shortcode is handed to the provider's recordSelection, and nothing is returned.
      val emojiShortcode: String = it as String
      (this.target as MockRecentProvider).recordSelection(emojiShortcode)
      Unit
    }
    2 -> {
      val context: Context = it as Context
      val pickerView: EmojiPickerView = EmojiPickerView(context)
      // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the picker fills its parent in both
      // directions.
      val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(-1, -1)
      pickerView.setLayoutParams(layoutParams)
      val picker: DefaultEmojiPicker = this.target as DefaultEmojiPicker
      // Picked emojis are routed to an EmojiPickedListener built around the same
      // DefaultEmojiPicker.
      pickerView.setOnEmojiPickedListener(EmojiPickedListener(picker, 0) as androidx.core.util.Consumer<androidx.emoji2.emojipicker.EmojiViewItem>)
      // The recent provider and the background colour are both optional; when either is null the
      // view keeps its own default for it.
      if (picker.recentEmojiProvider != null) {
        pickerView.setRecentEmojiProvider(picker.recentEmojiProvider!!)
      }
      val columnCount: Int = picker.model.emojiPickerSize.columnCount
      pickerView.emojiGridColumns = columnCount
      val backgroundColor: Color? = picker.model.backgroundColor
      if (backgroundColor != null) {
        pickerView.setBackgroundColor(backgroundColor.toArgb())
      }
      // The configured view itself is the result of this kind.
      pickerView
    }
    3 -> {
      val organization: Network = it as Network
      val network: Network = this.target as Network
      // Kinds 3 and 4 are id-equality predicates: they return true when the argument has the same
      // id as the target.
      organization.id == network.id
    }
    4 -> {
      val user: PersonTinyData = it as PersonTinyData
      val otherUser: PersonTinyData = this.target as PersonTinyData
      user.id == otherUser.id
    }
    5 -> {
      val tagTypeBadge: BadgeView = it as BadgeView
      val component: SearchResultArticleComponent = this.target as SearchResultArticleComponent
      // Article results here and space page results in kind 7 both label their badge with the tag
      // type's name.
      tagTypeBadge.setTitle(component.model.tagTypeData.name)
      Unit
    }
    6 -> {
      val aboutText: CustomTextView = it as CustomTextView
      val member: MemberData = this.target as MemberData
      // The member's location, with its HTML stripped, goes into the text view passed as the
      // argument.
      aboutText.setText(HtmlUtil.stripHtml(member.location))
      Unit
    }
    7 -> {
      val tagTypeBadge: BadgeView = it as BadgeView
      val component: SearchResultSpacePageComponent = this.target as SearchResultSpacePageComponent
      tagTypeBadge.setTitle(component.model.tagTypeData.name)
      Unit
    }
    8 -> {
      val scrollDelta: Float = it as Float
      val state: CollapsingToolbarState = this.target as CollapsingToolbarState
      // The delta is clamped so the height stays between minHeight and maxHeight. For example,
      // with height 100, minHeight 56 and a delta of -30, max(-44, -30) gives -30; a delta of -60
      // would be cut to -44.
      val consumed: Float = if (scrollDelta < 0f) {
        max(state.minHeight.toFloat() - state.height, scrollDelta)
      } else {
        min(state.maxHeight.toFloat() - state.height, scrollDelta)
      }
      // Whole pixels go into the height, the fractional part is carried over to the next scroll.
      val total: Float = state.heightRemainder + consumed
      val wholePixels: Int = total.toInt()
      // Continuing the example with a stored remainder of 0.4, the total is -29.6, so 29 pixels
      // come off the height (now 71) and -0.6 is kept. A total between -1 and 1 adds zero to the
      // height but still updates the remainder.
      if (abs(total) > 0f) {
        val newHeight: Int = state.height + wholePixels
        state.heightState.intValue = newHeight
        state.heightRemainder = total - wholePixels
      }
      // The clamped delta is returned, not the whole-pixel change, so the fractional part also
      // counts as consumed.
      consumed
    }
    9 -> {
      val organization: FlexSpace = it as FlexSpace
      val event: NetworkEventImpl = this.target as NetworkEventImpl
      // Only spaces other than the event's parent space get their new events cleared, always with
      // false passed to clearNewEvents.
      if (organization.id != event.parentId) {
        organization.eventFeature.clearNewEvents(false)
      }
      Unit
    }
    10 -> {
      val appUpdateInfo: AppUpdateInfo = it as AppUpdateInfo
      // For any other install status nothing happens, so completeUpdate runs only once the
      // download has finished.
      if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
        (this.target as AppUpdateManager).completeUpdate()
      }
      Unit
    }
    11 -> {
      val event: PrivateChatEvent = it as PrivateChatEvent
      val fragment: PairConversationDetailFragment = this.target as PairConversationDetailFragment
      // The conversation flag is updated before the refresh so refreshPrivateChatState reads the
      // new value; other PrivateChatEvent types only trigger the refresh.
      if (event is ToggleMemberPrivateChatEvent) {
        fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
      }
      fragment.refreshPrivateChatState()
      Unit
    }
    12 -> {
      val event: PrivateChatEvent = it as PrivateChatEvent
      val fragment: ThreadConversationDetailFragment = this.target as ThreadConversationDetailFragment
      // As in kind 11, the toggle is applied first. Both bars then receive the same
      // isPrivateChatDisabledInRoot value, so they always switch together.
      if (event is ToggleMemberPrivateChatEvent) {
        fragment.conversation.updatePrivateChatUserFlag(event.userId, event.memberPrivateChatEnabled)
      }
      (fragment.composerBarDisabled.model as ComposerBarDisabledModel)
        .toggleVisible(fragment.conversation.isPrivateChatDisabledInRoot())
      (fragment.composer.model as ComposerBarModel)
        .toggleGone(fragment.conversation.isPrivateChatDisabledInRoot())
      Unit
    }
    13 -> {
      // The AvatarBarModel argument is ignored; every call just triggers the fragment's see-more
      // action.
      val it: AvatarBarModel = it as AvatarBarModel
      (this.target as BaseSpaceFeedFragment).onSeeMoreClicked()
      Unit
    }
    14 -> {
      // The event's content is ignored, and false is always passed to onPrivateChatStateChanged.
      val event: PrivateChatEvent = it as PrivateChatEvent
      (this.target as LegacyMainFragment).onPrivateChatStateChanged(false)
      Unit
    }
    15 -> {
      val it: BottomNavigationTab = it as BottomNavigationTab
      val tab: MainTab = this.target as MainTab
      // The pending flag is cleared even when FragmentNavigator.mainFragment is null and
      // showHomeNav is skipped, so a pending home navigation is dropped rather than retried.
      if (tab.pendingHomeNav) {
        FragmentNavigator.mainFragment?.showHomeNav()
        tab.pendingHomeNav = false
      }
      // The coachmark is marked as shown on every call, whether or not home navigation was
      // pending.
      CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
      Unit
    }
    16 -> {
      val scope: LazyListScope = it as LazyListScope
      val dialog: UsersReactionsDialog = this.target as UsersReactionsDialog
      // The item count is read from the pageable model's count when this runs; each row is drawn
      // by UserReactionItemContent bound to the dialog.
      scope.items(
        dialog.viewModel.usersReactionsPageableModel.count,
        itemContent = UserReactionItemContent(dialog)
      )
      Unit
    }
    // Kind 17 was the body of Coil's disk cache journal-error callback (it sets the cache's private
    // flag); no public call does that and no project code builds the kind (see README).
    17 -> Unit
    18 -> {
      val updatedReactionsData: UpdatedReactionsData = it as UpdatedReactionsData
      val conversation: Conversation = this.target as Conversation
      // Whatever addRemoveReaction returns becomes the result of this kind.
      Conversation.addRemoveReaction(conversation, updatedReactionsData)
    }
    19 -> {
      val it: EventListCardModel = it as EventListCardModel
      // The analytics event is sent before navigation. The EventListCardModel argument is not
      // used, because the card to open is the target.
      LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "post_detail")
      ContentController.selectCard(this.target as EventCard).go()
      Unit
    }
    20 -> {
      val scope: LazyListScope = it as LazyListScope
      // Adds exactly one lazy item, whose content is built from the target selection model.
      scope.item(content = NetworkSearchItemContent(this.target as DrilldownSelectionModel))
      Unit
    }
    21 -> {
      val event: PrivateChatEvent = it as PrivateChatEvent
      // Back is triggered when either PRIVATE_CHAT or INDIVIDUAL_PRIVATE_CHAT_CONTROL is off for
      // the current network; the screen stays only when both are on.
      if (!Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT)
        || !Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
      ) {
        FragmentNavigator.handleBackPressed()
      }
      Unit
    }
    22 -> {
      // Any private chat event, whatever its type, refreshes the settings root.
      val event: PrivateChatEvent = it as PrivateChatEvent
      (this.target as SettingsRootFragment).refreshSettings()
      Unit
    }
    23 -> {
      val it: SpaceMembersFragment = it as SpaceMembersFragment
      // Here the argument is the fragment and the target is the nullable tab type, so a null
      // target leaves the fragment on its current tab.
      val listType: SpaceMembersFragment.MemberListType? = this.target as SpaceMembersFragment.MemberListType?
      if (listType != null) {
        it.switchToTab(listType)
      }
      Unit
    }
    24 -> {
      val hidden: Boolean = it as Boolean
      // The review prompt is considered only when no greeting popup was shown over the fragment
      // (MainContainerFragment.refreshAndShowGreeting), and only while it is attached to an activity.
      if (!hidden) {
        val activity = (this.target as MainContainerFragment).activity
        if (activity != null) {
          AppReviewHelper.showPromptForReviewIfNecessary(activity)
        }
      }
      Unit
    }
    25 -> {
      // Kinds 25 and 26 forward the command error unchanged to that command's own onError
      // consumer.
      val it: CommandError = it as CommandError
      (this.target as NavigateToSpace).onError.accept(it)
      Unit
    }
    26 -> {
      val it: CommandError = it as CommandError
      (this.target as NavigateToTableOfContents).onError.accept(it)
      Unit
    }
    27 -> {
      val newText: String = it as String
      // The edited text is written to the current user's custom field named by the target; an
      // empty string is passed through as is.
      User.current().updateTextCustomField(this.target as CustomField, newText)
      Unit
    }
    28 -> {
      // Kind 28 and the fallback branch pass the argument and target to static helpers of those
      // classes, and the helpers' return values become this call's result.
      val event: IntercomEvent = it as IntercomEvent
      val cardWebView: CardWebView = this.target as CardWebView
      CardWebView.a(cardWebView, event)
    }
    else -> {
      // Every kind not matched above, including negative values and values over 28, lands here and
      // expects an AppConfig argument.
      val result: AppConfig = it as AppConfig
      val presenter: OverlayPresenter = this.target as OverlayPresenter
      OverlayPresenter.b(presenter, result)
    }
  }
}
