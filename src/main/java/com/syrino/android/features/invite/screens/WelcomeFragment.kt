/*
 * Welcomes a user who was referred by someone, with a popup that shows confetti, a message naming
 * the referrer, both users' avatars and two buttons. The referrer is read again from the current
 * user on each access, and whether the user can privately chat with the referrer chooses the
 * action button label, the message text and where onViewPageClicked leads. onCreate logs a view
 * event with the network id, and onSetupComponents clears the new-user flag before building the
 * body.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import dispatch.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView

class WelcomeFragment : FullComponentFragment(), DisableSpaceContext {
  private val title = TitleComponent(TitleModel.createFor(this))
  private val welcomeText = TextComponent(TextModel())
  private val stackedAvatar = StackedAvatarComponent(StackedAvatarModel())
  /**
   * The label is chosen once, when the fragment is constructed; referrer is a computed getter, so
   * using it above its declaration works.
   */
  private val actionButton =
    LegacyButtonComponent.create(
      if (User.current().isPrivateChatEnabled(referrer)) R.string.send_a_message else R.string.view_welcome_page,
      LegacyButtonStyle.FILL_NETWORK_NO_MARGINS
    )
  private val dismissButton = LegacyButtonComponent.create(R.string.not_now, LegacyButtonStyle.OUTLINE_G5_TEXT_G3)

  override fun isPopupNavigation() = true
  /**
   * The setter throws away any value, so this always reads true.
   */
  override var isSkipOnBack: Boolean
    get() = true
    set(value) {}

  /**
   * No backing field, so each read goes back to User.current().
   */
  private val referrer get() = User.current().referredBy

  companion object {
    @JvmStatic
    fun create(): WelcomeFragment = WelcomeFragment()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    LegacyAnalytics.sendEvent(
      "viewed invitee welcome modal",
      "view", "modal",
      "viewed_invitee_welcome_modal", Network.current().id
    )
  }

  override fun onSetupComponents() {
    // The flag is cleared during setup rather than on a button tap, so leaving the popup any way
    // still leaves it cleared.
    User.current().clearIsNewUser()

    withBodyBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder).get(this))

    title.withModel {
      setTitle(R.string.welcome_come_to_the_party)
      colorStyle = TitleColorStyle.DEFAULT_LIGHT
    }

    title.attachToFragment(this)

    // The confetti view starts its effect as it is created and is laid over the screen as a
    // foreground.
    setCustomForeground(KonfettiView(requireContext()).startRainParty(), -1, -1)

    welcomeText.withModel {
      // The two strings differ only by the chat check, and both are formatted with the referrer's
      // full name.
      text = if (User.current().isPrivateChatEnabled(referrer)) {
        MNString.fromStringRes(R.string.welcome_referral_message_enabled, referrer.fullName)
      } else {
        MNString.fromStringRes(R.string.welcome_referral_message_disabled, referrer.fullName)
      }

      color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
      styleResourceId = R.style.MightyNetworkStyle_Text_Large
      horizontalAnchor = HorizontalAlignment.CENTER
    }
    welcomeText.withTopMarginRes(R.dimen.welcome_edge_margin)
    welcomeText.withHorizontalMarginsRes(R.dimen.gutter_2)

    stackedAvatar.withModel {
      // The referrer's avatar is added first, then the current user's.
      addAvatar(referrer.avatarUrl, StackedAvatarView.BorderStyle.WHITE)
      addAvatar(User.current().avatarUrl, StackedAvatarView.BorderStyle.WHITE)
      layout = StackedAvatarView.Layout.CIRCULAR
      setSpacing(StackedAvatarView.Spacing.TIGHT)
      setSize(StackedAvatarView.Size.HUGE)
      setMirrorLayout(true)
    }
    stackedAvatar.withTopMarginRes(R.dimen.giant_margin)
    stackedAvatar.horizontalAlignment = 1

    actionButton.withModel {
      onClickHandler = CallbackDispatcher(this@WelcomeFragment, 23)
    }
    actionButton.withTopMarginRes(R.dimen.giant_margin)
    actionButton.withHorizontalMarginsRes(R.dimen.margin_double_extended)

    dismissButton.withModel {
      themeContext = Network.current().theme
      // Dismiss only closes the popup and triggers no other navigation.
      onClickHandler = MNConsumer { dismiss() }
    }
    dismissButton.withBottomMarginRes(R.dimen.welcome_edge_margin)
    dismissButton.withTopMarginRes(R.dimen.margin_narrow_2)
    dismissButton.withHorizontalMarginsRes(R.dimen.margin_double_extended)

    addBodyComponent(welcomeText)
    addBodyComponent(stackedAvatar)
    addBodyComponent(actionButton)
    addBodyComponent(dismissButton)
  }

  private fun onViewPageClicked() {
    // Matches the action button label: without private chat it opens the intro page of the
    // referrals default space, and with it, a new-post screen created for a referral with the
    // referrer's id.
    if (!User.current().isPrivateChatEnabled(referrer)) {
      PlacemakerNavigation.openIntroPage(Graph.getReferralsDefaultSpace())
    } else {
      addFragment(NewPostFragment.createForReferral(referrer.id))
    }
  }
}
