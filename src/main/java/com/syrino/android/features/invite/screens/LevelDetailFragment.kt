/*
 * Builds a popup screen for one ambassador reward level of the current network. The screen shows
 * the level's icon and name, its reward text, an optional host message, the user's next level, and
 * a referral link that can be copied or shared. create stores the level id and space id as
 * arguments, and lazy properties read them back to look up the space and the level. The referral
 * link is fetched in onCreate and can be fetched again from the share action; both paths write
 * into the clipboard field's model, which the share handler reads. onSetupComponents configures
 * each component and adds them to the body in display order.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNConsumer
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.ClipboardFieldModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.IconView

/**
 * Shows the details of an ambassador reward level along with the user's referral link.
 */
class LevelDetailFragment : FullComponentFragment(),
    DisableSpaceContext {
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * Shared between loadReferralLink, which writes the link into its model, and the share
     * handler, which reads that text back. A null text means no link has arrived yet.
     */
    private val referralLinkComponent = ClipboardFieldComponent(ClipboardFieldModel())
    private val headingComponent = TextComponent(TextModel())
    private val rewardDescriptionComponent = TextComponent(TextModel())
    private val hostMessageLabelComponent = TextComponent(TextModel())
    private val hostMessageComponent = TextComponent(TextModel())
    private val nextLevelComponent = TextComponent(TextModel())
    private val shareLinkComponent = TextComponent(TextModel())

    /**
     * Built on first access with requireContext, so it must only be touched once the fragment is
     * attached; onSetupComponents is the first place it is used.
     */
    private val iconView: IconView by lazy { IconView(requireContext()) }
    private val iconContainer: ViewComponent<IconView> by lazy { ViewComponent(iconView) }
    /**
     * Read back from the arguments written by create under the same key. Bundle.getLong returns 0
     * when the key is absent.
     */
    val spaceId: Long by lazy { requireArguments().getLong("space") }
    private val space: FlexSpace by lazy { FlexSpace.get(spaceId) }
    /**
     * Looked up in the current network's level list. first throws NoSuchElementException when no
     * level has the argument id, and onCreate reads the name for analytics, so that failure
     * surfaces while the fragment is being created.
     */
    private val ambassadorLevel: AmbassadorLevel by lazy {
        val levelId = requireArguments().getLong("ambassador_level")
        Network.current().ambassadorLevels.ambassadorLevels.first { it.id == levelId }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event text embeds the level name; for example, a level named Gold gives "Viewed Gold
        // reward level layout". Reading the name here is what first resolves the lazy level.
        LegacyAnalytics.sendEvent(
            "Viewed %s reward level layout".format(ambassadorLevel.name),
            "view",
            "space",
            Network.current().id.toString(),
            spaceId)
        // The link arrives asynchronously; markDirty redraws the field once it lands. A failure
        // shows its message when one is available and leaves the field without text, and the
        // share action then requests the link again.
        loadReferralLink()
    }

    /**
     * Requests the referral link for the current network. It can run more than once, because both
     * onCreate and the share action call it, and each success overwrites the field's text. On
     * failure, context?.let skips the toast when the fragment is no longer attached.
     */
    private fun loadReferralLink() {
        NetworkPresenter.getReferralLink(this, Network.current().id, { link: String ->
            referralLinkComponent.model.setText(link)
            referralLinkComponent.model.markDirty()
        }, { error: Throwable? ->
            error?.localizedMessage?.let { message ->
                context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /**
     * Runs after onCreate has resolved the level. The order of the addBodyComponent calls below is
     * the order on screen: icon, heading, reward description, the optional host label and message,
     * next-level text, referral field, share link.
     */
    override fun onSetupComponents() {
        titleComponent.model.colorStyle = TitleColorStyle.DEFAULT_LIGHT
        titleComponent.model.setTitle(ambassadorLevel.name)
        titleComponent.attachToFragment(this)

        // Level icon
        iconView.load(ambassadorLevel.imageUrl)
        iconView.iconSize = IconSize.SIZE_64
        iconContainer.horizontalAlignment = Gravity.CENTER_HORIZONTAL
        iconContainer.withTopMarginRes(R.dimen.space_24)
        addBodyComponent(iconContainer)

        // Heading
        with(headingComponent.model) {
            text = MNString.fromStringRes(R.string.level_detail_heading)
            color = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            styleResourceId = R.style.MNTextXL_SansSerifFont_Medium
            horizontalAnchor = HorizontalAlignment.CENTER
        }
        // The heading is configured here but added only after the reward description is
        // configured, and it still appears above the description.
        headingComponent.withTopMarginRes(R.dimen.space_40)

        // Reward level description
        val rewardDescription = if (ambassadorLevel.customRewardData.isNotEmpty()) {
            // A level with non-empty custom reward data gets the text that names both the level
            // and its reward; other levels only name the level. The same isNotEmpty check below
            // decides whether the host message block is shown and which next-level margin is used.
            MNString.fromStringRes(
                R.string.level_detail_referralsRequired_nameWithReward,
                ambassadorLevel.name,
                ambassadorLevel.reward)
        } else {
            MNString.fromStringRes(R.string.level_detail_referralsRequired_name, ambassadorLevel.name)
        }
        with(rewardDescriptionComponent.model) {
            text = rewardDescription
            styleResourceId = R.style.MNText_SemiBoldSerifFont
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        }
        rewardDescriptionComponent.withHorizontalMarginsRes(R.dimen.space_40)
        rewardDescriptionComponent.withTopMarginRes(R.dimen.space_12)
        addBodyComponent(headingComponent)
        addBodyComponent(rewardDescriptionComponent)

        // Host message
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            // Shown only for levels with custom reward data: a small label, then the host message
            // text from that data, 48 below the label.
            with(hostMessageLabelComponent.model) {
                text = MNString.fromStringRes(R.string.level_detail_hostMessageHeading)
                styleResourceId = R.style.MNTextS_SansSerifFont_Medium
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
            }
            hostMessageLabelComponent.withTopMarginRes(R.dimen.space_24)

            with(hostMessageComponent.model) {
                text = ambassadorLevel.customRewardData.hostMessage.toMNString()
                styleResourceId = R.style.MNText_SemiBoldSerifFont
                color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
                horizontalAnchor = HorizontalAlignment.CENTER
            }
            hostMessageComponent.withTopMarginRes(R.dimen.space_48)
            addBodyComponent(hostMessageLabelComponent)
            addBodyComponent(hostMessageComponent)
        }

        // Next level description
        val nextLevel = User.current().nextAmbassadorLevel
        // The next level comes from the current user, not from the level shown here, so this text
        // is the same whichever level's screen is open. An empty next level selects the text for
        // having reached the maximum.
        with(nextLevelComponent.model) {
            text = if (nextLevel.isEmpty()) {
                MNString.fromStringRes(R.string.user_ambassadorLevels_subtitle_reachedMax)
            } else {
                MNString.fromStringRes(
                    R.string.user_ambassadorLevels_subtitle_nextLevel,
                    nextLevel.name
                )
            }
            styleResourceId = R.style.MNText_SerifFont
            color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
            horizontalAnchor = HorizontalAlignment.CENTER
        }
        // With the host message present, the next-level text sits 32 below it; without it, the gap
        // is 24 below the reward description.
        if (ambassadorLevel.customRewardData.isNotEmpty()) {
            nextLevelComponent.withTopMarginRes(R.dimen.space_32)
        } else {
            nextLevelComponent.withTopMarginRes(R.dimen.space_24)
        }

        // Referral field
        referralLinkComponent.withMarginsRes(R.dimen.space_16)
        // The theme comes from the space in the arguments, and copying confirms with a toast. The
        // field's text itself is filled in later by loadReferralLink.
        with(referralLinkComponent.model) {
            themeContext = FlexSpace.get(spaceId).theme
            onAfterCopied = {
                showSuccessToast(
                    MNString.fromStringRes(R.string.level_detail_constants_copiedToast))
            }
        }

        addBodyComponent(nextLevelComponent)
        addBodyComponent(referralLinkComponent)

        // Share link
        with(shareLinkComponent.model) {
            text = MNString.fromStringRes(R.string.ambassador_referralField_share)
            styleResourceId = R.style.MNTextS_SansSerifFont_Medium
            // The link color and the theme context are both taken from the space given in the
            // arguments, matching the referral field above.
            color = FlexSpace.get(spaceId).theme.linkColor
            themeContext = FlexSpace.get(spaceId).theme
            horizontalAnchor = HorizontalAlignment.CENTER
            // Shares whatever link the clipboard field currently holds; while the referral request
            // is pending or after it failed, the text is null and tapping requests the link again.
            onClickHandler = MNConsumer {
                referralLinkComponent.model.text?.let {
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, it)
                            },
                            context?.getString(R.string.level_detail_share)
                        )
                    )
                } ?: loadReferralLink()
            }
        }
        shareLinkComponent.withTopMarginRes(R.dimen.space_24)
        addBodyComponent(shareLinkComponent)
    }

    override fun isPopupNavigation(): Boolean = true

    companion object {
        @JvmStatic
        fun create(ambassadorLevelId: Long, spaceId: Long) =
            LevelDetailFragment().apply {
                // Keeps any arguments already present and adds the two ids under the keys that
                // spaceId and ambassadorLevel read. If the keys differ, getLong falls back to 0
                // and the level lookup throws.
                arguments = (arguments ?: Bundle()).apply {
                    mapOf(
                        "ambassador_level" to ambassadorLevelId,
                        "space" to spaceId
                    ).forEach { putSerializable(it.key, it.value) }
                }
            }
    }


}
