/*
 * Builds a celebratory popup for a member who joined through the current user's referral. It shows
 * confetti, the member's name and avatar, and a button that either opens a private chat with the
 * member or just closes. When the current user has a level-up ambassador level recorded, it also
 * shows reward progress and the referral link: as white cards on tablet layouts and as a plain
 * modal otherwise. The member arrives serialized in the arguments from create, onCreate fetches
 * the referral link into the clipboard field, and onDetach clears the user's new-level-reached
 * state. The lazy flags showContainer and isCardStyle are read in onSetupComponents and decide
 * which containers are filled and added.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.utils.DeviceUtil
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.startRainParty
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import nl.dionsegijn.konfetti.xml.KonfettiView

/**
 * The constructor is private, so instances come only from create, which always puts the member
 * under the argument key that user reads.
 */
class ReferredUserJoinedFragment private constructor(
) : FullComponentFragment(),
    DisableSpaceContext {
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val subtitleComponent = TextComponent(TextModel())
    private val avatarStackComponent = StackedAvatarComponent(StackedAvatarModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    /**
     * Built when the fragment is constructed. Its width is set only in the card layout, where it
     * sits between the reward status and the next-level text.
     */
    private val dividerComponent = DividerComponent.separator(
        ifDarkLight(
        MNColor.grey_7,
        MNColor.semantic_placeholder),
        false
    )
    private val nextLevelComponent = TextComponent(TextModel())
    private val footnoteComponent = TextComponent(TextModel())
    /**
     * Filled by the referral request in onCreate. The request runs whether or not showContainer is
     * true, but the field is shown only when it is.
     */
    private val referralLinkComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val contentContainer = ContainerComponent.create()

    /**
     * Both containers start as white cards. progressCardContainer's style is switched to NONE
     * outside the card layout, while rewardCardContainer is only added in the card layout.
     */
    private val rewardCardContainer = ContainerComponent.createWhiteCard()
    private val progressCardContainer = ContainerComponent.createWhiteCard()

    /**
     * lateinit because its label depends on the member argument and the current user's chat
     * settings, which are read in onSetupComponents. It must be created there before its click
     * handler is set and before contentContainer adds it.
     */
    private lateinit var actionButtonComponent: LegacyButtonComponent

    /**
     * Throws on first access when the argument is missing or is not MemberData.
     */
    private val user by lazy { requireArguments().getSerializable("user") as MemberData }
    /**
     * Cached on its first read in onSetupComponents, so clearing the new-level state in onDetach
     * does not change a layout that is already built.
     */
    private val showContainer by lazy { User.current().containsLevelUpAmbassadorLevel() }
    private val isCardStyle by lazy { DeviceUtil.useTabletLayout }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LegacyAnalytics.sendEvent(
            "viewed invite accepted modal",
            "view",
            "modal",
            "viewed_invite_accepted_modal",
            Network.current().id
        )
        // Failures are ignored here: the field keeps no text, and nothing in this screen retries
        // the request.
        NetworkPresenter.getReferralLink(this, Network.current().id, { link: String ->
            referralLinkComponent.model.text = link
            referralLinkComponent.model.markDirty()
        }, { _: Throwable? ->
        })
    }

    override fun onDetach() {
        // Resets the user's new-level-reached state when the popup leaves, before the base detach
        // runs.
        User.current().clearAmbassadorNewLevelReached()
        super.onDetach()
    }

    override fun onSetupComponents() {
        // The same color fills the body and the footer; get(this) resolves the dark or light
        // choice against this fragment.
        val bgColor = ifDarkLight(
            MNColor.grey_8,
            MNColor.semantic_placeholder
        ).get(this)
        withBodyBackgroundColor(bgColor)
        withFooterBackgroundColor(bgColor)

        // The label depends on whether private chat with the member is enabled. The click handler
        // set below repeats that check at tap time.
        actionButtonComponent = LegacyButtonComponent.create(
            if (User.current().isPrivateChatEnabled(user))
                MNString.fromStringRes(R.string.send_message)
            else
                MNString.fromStringRes(R.string.shared_ok),
            LegacyButtonStyle.FILL_NETWORK_NO_MARGINS
        )

        with(titleComponent) {
            model.setTitle(
                MNString.fromStringRes(
                    R.string.invite_featureHighlight_referralAcceptedPopup_title,
                    user.firstName
                )
            )
            model.colorStyle = TitleColorStyle.DEFAULT_LIGHT
            attachToFragment(this@ReferredUserJoinedFragment)
        }

        // Confetti
        KonfettiView(requireContext()).apply {
            // The confetti view is installed as a full-size custom foreground, so it covers the
            // whole screen above the components.
            startRainParty()
            setCustomForeground(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // Only the card layout pads this container, and only the card layout adds it to the body.
        if (isCardStyle) {
            rewardCardContainer.run {
                withHorizontalPaddingRes(R.dimen.space_40)
                withVerticalPaddingRes(R.dimen.space_12)
                withBottomMarginRes(R.dimen.space_28)
            }
        }

        // Holds the referral field in both layouts. Its top padding is 20 in the card layout and
        // 16 otherwise, and only the card layout draws it as a card.
        progressCardContainer.run {
            withHorizontalPaddingRes(R.dimen.space_16)
            withTopPaddingRes(
                if (isCardStyle) R.dimen.space_20 else R.dimen.space_16)
            withBottomPaddingRes(R.dimen.space_18)
            withBottomMarginRes(R.dimen.space_48)
            style = if (isCardStyle)
                ContainerComponent.Style.CARD
            else
                ContainerComponent.Style.NONE
        }

        // Top padding is 24 in the card layout and 56 in the modal layout, where no card frame
        // surrounds the content.
        contentContainer.run {
            withHorizontalPaddingRes(R.dimen.space_36)
            withTopPaddingRes(
                if (isCardStyle) R.dimen.space_24 else R.dimen.space_56)
            withBottomPaddingRes(R.dimen.space_24)
        }

        with(subtitleComponent.model) {
            styleResourceId = R.style.MNText_H5_SansSerifFont
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
            text = MNString.fromStringRes(R.string.ambassador_referralAcceptedPopup_subtitle, user.fullName)
        }

        with(avatarStackComponent) {
            model.addAvatar(user.avatarUrl, StackedAvatarView.BorderStyle.NONE)
            model.setSize(StackedAvatarView.Size.HUGE)
            horizontalAlignment = Gravity.CENTER_HORIZONTAL
            withVerticalMarginRes(if (isCardStyle) R.dimen.space_40 else R.dimen.space_64)
        }

        (actionButtonComponent.model as LegacyButtonModel).onClickHandler = MNConsumer {
            // Dismisses first, then opens the pair conversation only if private chat is enabled at
            // tap time; otherwise the button just closes the popup.
            dismiss()
            if (User.current().isPrivateChatEnabled(user)) PairConversationDetailFragment.launchForMember(user)
        }

        with(footnoteComponent.model) {
            styleResourceId = R.style.MNText_Small_SansSerifFont
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
            text = MNString.fromStringRes(R.string.ambassador_referralAcceptedPopup_subtitle_footnote)
        }

        with(referralLinkComponent) {
            model.themeContext = Network.current().theme
            // The empty callback means copying shows no confirmation here, unlike the level detail
            // screen.
            model.onAfterCopied = { }
        }

        // The reward status and the divider share the reward_status_size dimension, so the divider
        // spans the width of the status.
        if (isCardStyle) {
            val size = MNDimen.fromDimensionRes(R.dimen.reward_status_size)
            dividerComponent.model.width = size

            with(rewardStatusComponent) {
                model.size = size
                // The status component gets an empty click handler, so tapping it does nothing.
                model.setOnClickHandler { }
            }

            with(nextLevelComponent.model) {
                styleResourceId = R.style.MNText_Small_SansSerifFont_Medium
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
                // With a next level, minimumReferral both selects the plural form and is passed as
                // an argument. For example, a level needing 5 referrals passes its name and 5, and
                // uses the form for 5. An empty next level gives the maximum-reached text.
                text = User.current().nextAmbassadorLevel.let {
                    when (!it.isEmpty()) {
                        true -> MNString.fromPluralStringRes(
                            R.plurals.ambassador_nextLevelMessage,
                            it.minimumReferral,
                            it.name,
                            it.minimumReferral
                        )
                        false -> MNString.fromStringRes(R.string.ambassador_nextLevelMessage_reachedMax)
                    }
                }
            }

            with(nextLevelComponent) {
                withTopMarginRes(R.dimen.space_18)
                withHorizontalMarginsRes(R.dimen.space_40)
            }
        }

        // Attach views
        with(contentContainer) {
            // contentContainer is always added first. The reward card or the footnote, followed by
            // the progress container, are added only when showContainer is true.
            addChild(subtitleComponent)
            addChild(avatarStackComponent)
            addChild(actionButtonComponent)
        }
        addBodyComponent(contentContainer)

        if (showContainer) {
            if (isCardStyle) {
                with(rewardCardContainer) {
                    addChild(rewardStatusComponent)
                    addChild(dividerComponent)
                    addChild(nextLevelComponent)
                }
                addBodyComponent(rewardCardContainer)
            } else {
                // MODAL STYLE
                referralLinkComponent.model.fieldBackgroundColor =
                    ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
                // In the modal layout, the field gets its own background because its container is
                // not drawn as a card, and the footnote takes the place of the reward card.
                referralLinkComponent.model.markDirty()
                addBodyComponent(footnoteComponent)
            }

            with(progressCardContainer) {
                // Added in both layouts after the branch above, so the referral field always sits
                // last.
                addChild(referralLinkComponent)
            }
            addBodyComponent(progressCardContainer)
        }
    }

    override fun isPopupNavigation(): Boolean = true

    /**
     * Always reports true; any assigned value is discarded.
     */
    override var isSkipOnBack: Boolean
        get() = true
        set(value) {}

    companion object {
        /**
         * Keeps any existing arguments and stores the member under "user", the key that the lazy
         * user property reads back.
         */
        fun create(newUser: MemberData) = ReferredUserJoinedFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                mapOf(
                    "user" to newUser
                ).forEach { putSerializable(it.key, it.value) }
            }
        }
    }
}
