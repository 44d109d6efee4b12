/*
 * Builds the serializable view model that says how one badge is drawn: its text, avatar, left and
 * right icons with optional color and size overrides, bar, foreground and background colors,
 * style, size, an opaque tag and an animation flag. The companion object holds named factories
 * that turn tags, spaces, membership state, RSVP state and bundles into preset combinations of
 * these fields. Where needed they read the current Network theme and the current User, and several
 * share private builders for privacy and space badges. Absent values are held as sentinels: -1 ids
 * and icon resources, MNColor.EMPTY, MNString.EMPTY, empty strings and null enums. The has*
 * predicates at the end turn those sentinels into yes-or-no checks, and the factories that return
 * a nullable model return null when they pick no label.
 */
package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import timber.log.Timber
import java.io.Serializable

/**
 * Every parameter has a default, so each factory names only the fields it sets and the rest stay
 * at the sentinel defaults that the has* predicates read as absent. Because the class is Java
 * Serializable, a non-null tag value must itself be serializable for the whole badge to serialize.
 */
class BadgeModel(
    val id: Long = NONE_LONG,
    val viewId: Int = NONE_INT,
    val text: MNString = MNString.EMPTY,
    val avatarUrl: String = "",
    val isAvatarRound: Boolean = true,
    @DrawableRes val leftIconResId: Int = NONE_INT,
    val leftIconColorOverride: MNColor = MNColor.EMPTY,
    val leftIconSizeOverride: IconSize? = null,
    @DrawableRes val rightIconResId: Int = NONE_INT,
    val rightIconColorOverride: MNColor = MNColor.EMPTY,
    val rightIconSizeOverride: IconSize? = null,
    val barColor: MNColor = MNColor.EMPTY,
    val foregroundColor: MNColor = MNColor.EMPTY,
    val backgroundColor: MNColor = MNColor.EMPTY,
    val style: BadgeStyle? = null,
    val size: BadgeSize? = null,
    val removeIconOnlyPadding: Boolean = false,
    val tag: Any? = null,
    val shouldAnimate: Boolean = false
) : Serializable {
    companion object {
        /**
         * Sentinels for no value: hasLeftIcon and hasRightIcon compare icon resource ids against
         * NONE_INT, viewId defaults to it, and id defaults to NONE_LONG.
         */
        private const val NONE_INT      = -1
        private const val NONE_LONG     = -1L

        /**
         * Shared color constants; ifDarkLight is called once per constant when the companion
         * object is initialized. Several factories reuse them, so changing one changes privacy,
         * status, membership, space and tag badges together.
         */
        private val DARK_BG             = ifDarkLight(MNColor.semi_transparent, MNColor.fillOnImageColor)
        private val LIGHT_BG            = MNColor.black_alpha0
        private val PRIVACY_BADGE_LIGHT_BG = ifDarkLight(MNColor.grey_7, MNColor.fillColor)
        private val PRIVACY_BADGE_LIGHT_FG = ifDarkLight(MNColor.grey_3, MNColor.textPrimaryColor)
        private val PRIVACY_BADGE_DARK_FG = ifDarkLight(MNColor.grey_7, MNColor.fillColor)
        private val DARK_FG             = ifDarkLight(MNColor.grey_7, MNColor.textPrimaryColor)
        private val LIGHT_FG            = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
        /**
         * Used only as the light-background text color in createStatusBadge for spaces.
         */
        private val GREEN_FG            = ifDarkLight(MNColor.color_6, MNColor.textSuccessColor)

        /**
         * Limits passed to abbreviate in createFeedCardTag: ordinary tag names get 25, space
         * placeholder tags get 40.
         */
        private const val MAX_BADGE_CHAR_LENGTH = 25
        private const val MAX_SPACE_PLACEHOLDER_CHAR_LENGTH = 40

        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(network: Network, contrastStyle: ContrastStyle): BadgeModel? {
            return buildPrivacyBadge(network.privacy, network.name, contrastStyle, network.theme)
        }

        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(space: OwnableSpace?, contrastStyle: ContrastStyle): BadgeModel? {
            // A null space stops at the safe call and returns null without reaching
            // buildPrivacyBadge.
            return space?.run { buildPrivacyBadge(privacy, name, contrastStyle, theme) }
        }

        /**
         * Returns null for PUBLIC and for any privacy outside the four handled values; otherwise
         * it returns a text badge whose label and left icon follow the privacy and whose colors
         * follow contrastStyle. For example PAID with DARK gives the paid string and the premium
         * icon, with PRIVACY_BADGE_DARK_FG text on DARK_BG.
         */
        private fun buildPrivacyBadge(privacy: SpacePrivacy, spaceName: String, contrastStyle: ContrastStyle, theme: ThemeData): BadgeModel? {
            // Built only so the debug log below can print the space name.
            val mnSpaceName = MNString.fromString(spaceName)
            @StringRes val stringResId = when (privacy) {
                SpacePrivacy.PUBLIC -> return null // No badge for public spaces
                SpacePrivacy.PAID   -> R.string.paid
                SpacePrivacy.PRIVATE -> R.string.private_title
                SpacePrivacy.SECRET -> R.string.secret_title
                else -> {
                    Timber.d("Invalid privacy $privacy for Space '$mnSpaceName'")
                    return null
                }
            }
            // This when has no else branch, so it must cover every ContrastStyle value; adding a
            // value to that type stops this file compiling until a branch is added here and in the
            // matching whens below. LIGHT and DEFAULT share colors, and THEME takes both colors
            // from the passed theme.
            val backgroundColor = when (contrastStyle) {
                ContrastStyle.LIGHT   -> PRIVACY_BADGE_LIGHT_BG
                ContrastStyle.DARK    -> DARK_BG
                ContrastStyle.THEME   -> theme.buttonTextTransparentBackground
                ContrastStyle.DEFAULT -> PRIVACY_BADGE_LIGHT_BG
            }
            val barTextColor = when (contrastStyle) {
                ContrastStyle.LIGHT   -> PRIVACY_BADGE_LIGHT_FG
                ContrastStyle.DARK    -> PRIVACY_BADGE_DARK_FG
                ContrastStyle.THEME   -> theme.textOnButtonColor
                ContrastStyle.DEFAULT -> PRIVACY_BADGE_LIGHT_FG
            }
            val badgeIcon = when (privacy){
                SpacePrivacy.PUBLIC -> NONE_INT
                SpacePrivacy.PAID -> R.drawable.ic_premium_small
                SpacePrivacy.PRIVATE -> R.drawable.ic_lock
                SpacePrivacy.SECRET -> R.drawable.ic_lock
                else -> NONE_INT
            }

            return BadgeModel(
                text = MNString.fromStringRes(stringResId),
                leftIconResId = badgeIcon,
                backgroundColor = backgroundColor,
                foregroundColor = barTextColor
            )
        }

        @JvmStatic
        fun createForTagSearch(tag: Tag, @SelectedState selectedState: Int): BadgeModel {
            val iconResId = when(selectedState) {
                SelectedState.SELECTED -> R.drawable.ic_bookmark
                SelectedState.NONE -> NONE_INT
                SelectedState.REMOVABLE -> R.drawable.ic_remove_small
                else -> NONE_INT
            }
            // Only tags that tag.isPrivacy reports as PRIVATE get the small lock; every other
            // privacy shows no left icon.
            val privacyLeftBadgeIcon = if(tag.isPrivacy(SpacePrivacy.PRIVATE)) R.drawable.ic_lock_small else NONE_INT

            val theme = tag.overrideTheme
            return BadgeModel(
                id = tag.id,
                text = tag.name,
                avatarUrl = if(tag.hasAvatar) tag.avatarUrl else "",
                leftIconResId = privacyLeftBadgeIcon,
                rightIconResId = iconResId,
                style = if (selectedState == SelectedState.SELECTED) BadgeStyle.FILLED else BadgeStyle.BORDER,
                barColor = theme.buttonColor,
                foregroundColor = if (selectedState == SelectedState.SELECTED) theme.textOnButtonColor else LIGHT_FG,
                backgroundColor = if (selectedState == SelectedState.SELECTED) theme.buttonColor else LIGHT_BG,
                size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createFeedCardTag(
            tag: Tag,
            @SelectedState selectedState: Int,
            contrastStyle: ContrastStyle,
            themeContext: ThemeData = Network.current().theme,
            size: BadgeSize?
        ): BadgeModel {
            // Unlike createForTagSearch, SELECTED shows the filter-selected icon and REMOVABLE
            // shows ic_remove, while the style stays FILLED for every state.
            @DrawableRes val iconResId = when(selectedState) {
                SelectedState.SELECTED -> R.drawable.ic_filter_selected
                SelectedState.NONE -> NONE_INT
                SelectedState.REMOVABLE -> R.drawable.ic_remove
                else -> NONE_INT
            }

            // Example: a 30-character ordinary tag name is passed to abbreviate with the limit 25,
            // while a placeholder tag of the same length is passed the limit 40.
            val maxChars = if (tag.isSpacePlaceholder()) {
                MAX_SPACE_PLACEHOLDER_CHAR_LENGTH
            } else {
                MAX_BADGE_CHAR_LENGTH
            }

            val backgroundColor = when (contrastStyle) {
                ContrastStyle.LIGHT   -> ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
                ContrastStyle.DARK   -> DARK_BG
                ContrastStyle.THEME -> themeContext.buttonTextTransparentBackground
                ContrastStyle.DEFAULT -> ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            }

            val foregroundColor = when (contrastStyle) {
                ContrastStyle.LIGHT  -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
                ContrastStyle.DARK -> DARK_FG
                ContrastStyle.THEME -> themeContext.textOnButtonColor
                ContrastStyle.DEFAULT -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            }

            // The bar stays empty for placeholder tags, for tags without their own theme and under
            // THEME contrast. A themed, non-placeholder tag under DARK contrast gets its override
            // theme's button color as the bar, with DARK_FG text on DARK_BG.
            var barColor = MNColor.EMPTY
            if (!tag.isSpacePlaceholder() && tag.hasTheme) {
                barColor = if (contrastStyle != ContrastStyle.THEME) tag.overrideTheme.buttonColor else MNColor.EMPTY // THEME already uses a solid background, so no bar color
            }

            return BadgeModel(
                id = tag.id,
                text = tag.name.abbreviate(maxChars),
                avatarUrl = tag.avatarUrl,
                leftIconSizeOverride = IconSize.SIZE_16,
                rightIconResId = iconResId,
                style = BadgeStyle.FILLED,
                barColor = barColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = size
            )
        }

        @JvmStatic
        fun createEmbeddedLinkTag(tag: Tag, contrastStyle: ContrastStyle, size: BadgeSize): BadgeModel {
            val backgroundColor = when (contrastStyle) {
                ContrastStyle.DARK -> DARK_BG
                else -> ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            }

            val foregroundColor = when (contrastStyle) {
                ContrastStyle.DARK -> DARK_FG
                else -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            }

            // Tiny badges show no avatar
            val avatarUrl = if (size == BadgeSize.TINY) String.empty() else tag.avatarUrl

            return BadgeModel(
                id = tag.id,
                text = tag.name,
                avatarUrl = avatarUrl,
                leftIconSizeOverride = IconSize.SIZE_16,
                style = BadgeStyle.FILLED,
                barColor = tag.theme.linkColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = size
            )
        }

        @JvmStatic
        fun createCameraBadge(): BadgeModel {
            val backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.fillOnImageEmphasisColor)

            return BadgeModel(
                    rightIconResId = R.drawable.ic_camera,
                    rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.iconOnImageColor),
                    foregroundColor = ifDarkLight(MNColor.white, MNColor.textOnImageColor),
                    backgroundColor = backgroundColor,
                    size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        fun createMicrophoneBadge(): BadgeModel {
            val backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.fillOnImageEmphasisColor)

            return BadgeModel(
                    rightIconResId = R.drawable.ic_microphone,
                    rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.iconOnImageColor),
                    foregroundColor = ifDarkLight(MNColor.white, MNColor.textOnImageColor),
                    backgroundColor = backgroundColor,
                    size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        fun createSwitchToBgImageBadge(): BadgeModel {
            val backgroundColor = ifDarkLight(MNColor.black_alpha30, MNColor.fillOnImageEmphasisColor)

            return BadgeModel(
                    text = MNString.fromStringRes(R.string.switch_to),
                    rightIconResId = R.drawable.ic_feed_switch,
                    rightIconColorOverride = ifDarkLight(MNColor.white, MNColor.iconOnImageColor),
                    foregroundColor = ifDarkLight(MNColor.white, MNColor.textOnImageColor),
                    backgroundColor = backgroundColor,
                    size = BadgeSize.MEDIUM
            )
        }

        @JvmStatic
        fun createCalnoRexBadge(segmentData: GeneratedSegmentData): BadgeModel {
            val text = MNString.fromStringRes(R.string.people_explorer_value, segmentData.title.capitalize(Locale.current), segmentData.members.size)
            return BadgeModel(
                text = text,
                leftIconResId = R.drawable.ic_user_full,
                leftIconColorOverride = Network.current().theme.iconThemeColor,
                foregroundColor = ifDarkLight(MNColor.grey_8, MNColor.textPrimaryColor),
                backgroundColor = ifDarkLight(MNColor.grey_2, MNColor.fillSecondaryColor),
                size = BadgeSize.MEDIUM
            )
        }

        @JvmStatic
        fun createBasicUnifiedFilter(
            text: MNString,
            tag: Any? = null,
            size: BadgeSize? = null,
            viewId: Int = NONE_INT,
        ): BadgeModel {
            val backgroundColor = Network.current().theme.buttonColor

            val foregroundColor = Network.current().theme.textOnButtonColor
            val iconColor = Network.current().theme.iconOnButtonThemeColor

            return BadgeModel(
                viewId = viewId,
                text = text,
                rightIconResId = R.drawable.ic_chevron_down,
                rightIconColorOverride = iconColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = size,
                tag = tag
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createRsvpClosedBadge(badgeSize: BadgeSize = BadgeSize.SMALL): BadgeModel {
            @StringRes val stringResId = if (badgeSize == BadgeSize.TINY) {
                R.string.closed
            }
            else {
                R.string.rsvps_closed
            }

            val backgroundColor = ifDarkLight(MNColor.grey_5, MNColor.fillSecondaryColor)
            val foregroundColor = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)

            return BadgeModel(
                text = MNString.fromStringRes(stringResId),
                backgroundColor = backgroundColor,
                foregroundColor = foregroundColor,
                size = badgeSize
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createPastRsvpedEventBadge(badgeSize: BadgeSize = BadgeSize.SMALL): BadgeModel {
            val iconResId = if (badgeSize == BadgeSize.TINY) {
                R.drawable.ic_bookmark_bold
            }
            else {
                R.drawable.ic_bookmark
            }

            val leftIconSize = if (badgeSize == BadgeSize.TINY) {
                badgeSize.nextSizeUp
            }
            else {
                badgeSize
            }

            return createSimpleIconBadge(
                iconResId = iconResId,
                iconColor = ifDarkLight(MNColor.grey_5, MNColor.iconMutedColor),
                size = leftIconSize,
                removeIconOnlyPadding = true
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createYouAreGoingBadge(badgeSize: BadgeSize = BadgeSize.SMALL): BadgeModel {
            @StringRes val stringResId = if (badgeSize == BadgeSize.TINY) {
                R.string.going
            }
            else {
                R.string.rsvped_you_are_going
            }

            val backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            val foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

            return BadgeModel(
                text = MNString.fromStringRes(stringResId),
                backgroundColor = backgroundColor,
                foregroundColor = foregroundColor,
                size = badgeSize
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createHappeningNowBadge(badgeSize: BadgeSize = BadgeSize.SMALL): BadgeModel {
            @StringRes val stringResId = if (badgeSize == BadgeSize.TINY) {
                R.string.happening
            }
            else {
                R.string.happening_now
            }

            val backgroundColor = ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            val foregroundColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

            return BadgeModel(
                text = MNString.fromStringRes(stringResId),
                backgroundColor = backgroundColor,
                foregroundColor = foregroundColor,
                size = badgeSize,
            )
        }

        @JvmStatic
        fun createInvitedBadge(onDarkBackground: Boolean = true): BadgeModel {
            val foregroundColor = if (onDarkBackground) {
                ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
            }
            else {
                ifDarkLight(MNColor.grey_3, MNColor.textPrimaryColor)
            }

            return BadgeModel(
                text = MNString.fromStringRes(R.string.invited),
                foregroundColor = foregroundColor,
                style = BadgeStyle.BORDER,
                size = BadgeSize.SMALL,
            )
        }

        @JvmStatic
        fun createAchievedBadge(): BadgeModel {
            val backgroundColor = ifDarkLight(MNColor.color_6, MNColor.fillSuccessColor)

            return BadgeModel(
                text = MNString.fromStringRes(R.string.achieved),
                backgroundColor = backgroundColor,
                style = null,
                size = BadgeSize.MICRO
            )
        }

        @JvmStatic
        fun createInviteButtonBadge(): BadgeModel {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.invite),
                leftIconResId = NONE_INT,
                rightIconResId = NONE_INT,
                style = null,
                backgroundColor = Network.current().theme.buttonColor,
                foregroundColor = Network.current().theme.textOnButtonColor,
                size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createLiveBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
            shouldAnimate: Boolean = true,
            onDarkBackground: Boolean = false
        ): BadgeModel {
            val backgroundColor = if (onDarkBackground) {
                ifDarkLight(MNColor.white, MNColor.fillColor)
            }
            else {
                ifDarkLight(MNColor.grey_2, MNColor.fillColor)
            }

            val foregroundColor = if (onDarkBackground) {
                ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            }
            else {
                ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
            }

            return BadgeModel(
                text = MNString.fromStringRes(R.string.live).withUpperCase(),
                rightIconResId = R.drawable.ic_live_indicator,
                rightIconSizeOverride = IconSize.SIZE_32,
                rightIconColorOverride = ifDarkLight(MNColor.color_18, MNColor.iconWarningColor),
                backgroundColor = backgroundColor,
                foregroundColor = foregroundColor,
                size = badgeSize,
                shouldAnimate = shouldAnimate
            )
        }

        @JvmStatic
        @JvmOverloads
        fun createSimpleIconBadge(
            @DrawableRes iconResId: Int,
            iconColor: MNColor,
            backgroundColor: MNColor = MNColor.black_alpha0,
            size: BadgeSize = BadgeSize.MEDIUM,
            removeIconOnlyPadding: Boolean = false,
            tag: Any? = null,
            viewId: Int = NONE_INT,
        ): BadgeModel {
            return BadgeModel(
                viewId = viewId,
                text = MNString.EMPTY,
                leftIconResId = NONE_INT,
                leftIconColorOverride = MNColor.EMPTY,
                leftIconSizeOverride = null,
                rightIconResId = iconResId,
                rightIconColorOverride = iconColor,
                rightIconSizeOverride = IconSize.getIconSizeForIconOnlyBadge(size, removeIconOnlyPadding),
                barColor = MNColor.EMPTY,
                foregroundColor = MNColor.EMPTY,
                backgroundColor = backgroundColor,
                style = null,
                size = size,
                removeIconOnlyPadding = removeIconOnlyPadding,
                tag = tag
            )
        }

        @JvmStatic
        fun createAvatarBadge(avatarUrl: String, isAvatarRound: Boolean = true): BadgeModel {
            return BadgeModel(
                avatarUrl = avatarUrl,
                isAvatarRound = isAvatarRound,
                size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        fun createStatusBadge(space: Space, darkBackground: Boolean): BadgeModel? {
            var membershipStatus = MNString.EMPTY
            var iconResId: Int = NONE_INT

            val bgColor = if (darkBackground) DARK_BG else LIGHT_BG
            var textColor = if (darkBackground) PRIVACY_BADGE_DARK_FG else GREEN_FG

            if (space !is OwnableSpace) return null

            if (space.isMember) {
                when {
                    space.isHost() -> {
                        membershipStatus = MNString.fromStringRes(R.string.host)
                        iconResId = R.drawable.ic_star_empty
                    }

                    space.isModerator() -> {
                        membershipStatus = MNString.fromStringRes(R.string.moderator)
                        iconResId = R.drawable.ic_role_badge
                    }

                    else -> {
                        membershipStatus = MNString.fromStringRes(R.string.member)
                        iconResId = R.drawable.ic_membership

                        // The PRIVACY_BREAKDOWN flag of the current Network chooses the test:
                        // access gating when the flag is on, paid status when it is off. Non-gated
                        // members keep the plain member label.
                        val isGated = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                            space.isAccessGated()
                        }
                        else {
                            space.isPaid()
                        }

                        if (isGated) {
                            val user = User.current()

                            // Past due takes priority over every other paid state. For example, a
                            // gated member who is past due, on a light background, gets the
                            // payment_past_due text, the payment icon and the warning text pair.
                            if (user.isSpacePastDue(space.id)) {
                                membershipStatus = MNString.fromStringRes(R.string.payment_past_due)
                                iconResId = R.drawable.ic_payment_due
                                if (!darkBackground) textColor = ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
                            }
                            else {
                                membershipStatus = if (user.hasSubscribedSpace(space.id)) {
                                    MNString.fromStringRes(R.string.subscribed)
                                }
                                else if (user.hasFreeSpace(space.id)) {
                                    MNString.fromStringRes(R.string.purchased)
                                }
                                else {
                                    MNString.fromStringRes(R.string.purchased)
                                }
                            }
                        }
                    }
                }
            }

            if (membershipStatus.isBlank()) return null

            var status = membershipStatus
            // Upper-casing happens only here, after every label is chosen, so each dark-background
            // label is upper-cased, past due included.
            if (darkBackground) status = status.withUpperCase()

            return BadgeModel(
                text = status,
                rightIconResId = iconResId,
                backgroundColor = bgColor,
                foregroundColor = textColor
            )
        }

        @JvmStatic
        fun createMembershipBadge(space: Space, darkBackground: Boolean): BadgeModel? {
            var membershipStatus = MNString.EMPTY
            var iconResId: Int = NONE_INT

            val bgColor = if (darkBackground) DARK_BG else LIGHT_BG
            var textColor = if (darkBackground) PRIVACY_BADGE_DARK_FG else LIGHT_FG

            if(space is OwnableSpace) {
                if (space.isMember) {
                    when {
                        space.isHost() -> {
                            membershipStatus = MNString.fromStringRes(R.string.host)
                            iconResId = R.drawable.ic_star_empty
                        }

                        space.isModerator() -> {
                            membershipStatus = MNString.fromStringRes(R.string.moderator)
                            iconResId = R.drawable.ic_role_badge
                        }

                        else -> {
                            membershipStatus = MNString.fromStringRes(R.string.member)
                            iconResId = R.drawable.ic_membership

                            val isGated = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                                space.isAccessGated()
                            }
                            else {
                                space.isPaid()
                            }

                            if (isGated) {
                                val user = User.current()

                                if (user.isSpacePastDue(space.id)) {
                                    membershipStatus = MNString.fromStringRes(R.string.payment_past_due)
                                    iconResId = R.drawable.ic_payment_due
                                    if (!darkBackground) textColor = ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
                                }
                                else {
                                    membershipStatus = if (user.hasTokenGatedSpace(space.id)) {
                                        MNString.fromStringRes(R.string.member)
                                    }
                                    else if (user.hasSubscribedSpace(space.id)){
                                        MNString.fromStringRes(R.string.subscribed)
                                    }
                                    else if (user.hasFreeSpace(space.id)) {
                                        MNString.fromStringRes(R.string.purchased)
                                    }
                                    else {
                                        MNString.fromStringRes(R.string.purchased)
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // Here the flag is read through isEnabled on the flag itself, not through
                    // Network.current().
                    if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
                        return null
                    }
                    else {
                        when (space.privacy) {
                            SpacePrivacy.PUBLIC   -> return null
                            SpacePrivacy.PRIVATE  -> {
                                membershipStatus = MNString.fromStringRes(R.string.private_title)
                                iconResId = R.drawable.ic_lock
                            }
                            SpacePrivacy.SECRET   -> {
                                membershipStatus = MNString.fromStringRes(R.string.secret_title)
                                iconResId = R.drawable.ic_lock
                            }
                            SpacePrivacy.PAID     -> {
                                membershipStatus = MNString.fromStringRes(R.string.paid)
                                iconResId = R.drawable.ic_premium_small
                            }
                            SpacePrivacy.INVALID  -> return null
                        }
                    }
                }
            }


            // Catches any path that set no label, such as a space that is not OwnableSpace.
            if (membershipStatus.isBlank()) return null

            return BadgeModel(
                text = membershipStatus,
                rightIconResId = iconResId,
                backgroundColor = bgColor,
                foregroundColor = textColor
            )
        }

        @JvmStatic
        fun createSettingsPastDueBadge(): BadgeModel {
            return createSimpleBadge(
                MNString.fromStringRes(R.string.payment_past_due),
                ifDarkLight(MNColor.color_16, MNColor.fillWarningColor),
                ifDarkLight(MNColor.white, MNColor.textOnWarningColor),
                false
            )
        }

        @JvmStatic
        fun createStatusBadge(bundle: BundleThinData): BadgeModel? {
            val acquiredBadge = if (User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id)) {
                val purchasePlan = bundle.suggestedPlan
                val acquiredString = when {
                    purchasePlan.isOneTimePurchase()      -> MNString.fromStringRes(R.string.purchased)
                    purchasePlan.isFree() || purchasePlan.isTokenGated() -> MNString.fromStringRes(R.string.member)
                    else                                  -> MNString.fromStringRes(R.string.subscribed)
                }

                BadgeModel(text = acquiredString,
                           rightIconResId = R.drawable.ic_membership,
                           foregroundColor = ifDarkLight(MNColor.grey_2, MNColor.textPrimaryColor),
                           rightIconColorOverride = ifDarkLight(MNColor.grey_2, MNColor.iconColor))
            }
            else null

            return acquiredBadge
        }

        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(text: MNString,
                              badgeColor: MNColor,
                              textColor: MNColor,
                              upperCaseText: Boolean = false,
                              size: BadgeSize? = null): BadgeModel {
            val badgeText = text.withUpperCase(upperCaseText)

            return BadgeModel(text = badgeText, foregroundColor = textColor, backgroundColor = badgeColor, size = size)
        }

        @JvmStatic
        @JvmOverloads
        fun createFromSpace(space: NonOwnableSpace, size: BadgeSize?, removable: Boolean = false, darkBackground: Boolean = false): BadgeModel {
            return buildSpaceBadge(space.id, space.name, SpacePrivacy.PUBLIC, space.theme.headerColor, removable, darkBackground, size)
        }

        @JvmStatic
        @JvmOverloads
        fun createFromSpace(space: OwnableSpace, size: BadgeSize?, removable: Boolean = false, darkBackground: Boolean = false): BadgeModel {
            return buildSpaceBadge(space.id, space.name, space.privacy, space.theme.headerColor, removable, darkBackground, size)
        }

        /**
         * Any privacy other than PUBLIC, INVALID included, adds the small lock on the left, and
         * removable adds the remove icon on the right. For example, a removable SECRET space on a
         * light background gives the lock on the left and the remove icon on the right, LIGHT_FG
         * text on LIGHT_BG, and the header color as the bar. The space id is stored as the badge
         * id.
         */
        private fun buildSpaceBadge(spaceId: Long, spaceName: String, privacy: SpacePrivacy, barColor: MNColor, removable: Boolean, darkBackground: Boolean, size: BadgeSize?): BadgeModel {
            val mnName = MNString.fromString(spaceName)
            val rightIcon = if (removable) R.drawable.ic_remove   else NONE_INT
            val leftIcon  = if (privacy != SpacePrivacy.PUBLIC)        R.drawable.ic_lock_small else NONE_INT

            val backgroundColor = if (darkBackground) DARK_BG else LIGHT_BG
            val foregroundColor = if (darkBackground) DARK_FG else LIGHT_FG

            return BadgeModel(
                id = spaceId,
                text = mnName,
                leftIconResId = leftIcon,
                rightIconResId = rightIcon,
                barColor = barColor,
                foregroundColor = foregroundColor,
                backgroundColor = backgroundColor,
                size = size
            )
        }

        @JvmStatic
        fun createFromTag(tag: Tag): BadgeModel {
            val bgColor = tag.overrideTheme.buttonColor
            val fgColor = ifDarkLight(MNColor.grey_7, MNColor.fillSecondaryColor)
            val textColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

            return BadgeModel(
                id = tag.id,
                text = tag.name,
                foregroundColor = textColor,
                backgroundColor = fgColor,
                barColor = bgColor,
                style = BadgeStyle.FILLED,
                size = BadgeSize.TINY
            )
        }

    }

    /**
     * Marks the selection-state ints taken by createForTagSearch and createFeedCardTag. Values
     * outside 0, 1 and 2 fall into those factories' else branches and get no right icon.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedState {
        companion object {
            const val NONE          = 0

            const val SELECTED      = 1

            const val REMOVABLE     = 2
        }
    }

    /**
     * Fixed at an empty string for every instance; nothing in this class sets it.
     */
    @Deprecated("Only used to display the ambassador status temporarily, until it is redesigned")
    val barText = ""

    /**
     * Each predicate turns a sentinel default into a yes-or-no answer. Icons count when their id
     * is not NONE_INT, and the avatar when its URL has a non-whitespace character. Size, style and
     * tag count when non-null, and colors and text go through their own emptiness checks.
     */
    fun hasAvatarUrl() = avatarUrl.isNotBlank()
    fun hasBackgroundColor() = backgroundColor.isNotEmpty()
    fun hasBarColor() = barColor.isNotEmpty()
    fun hasForegroundColor() = foregroundColor.isNotEmpty()
    fun hasLeftIcon() = leftIconResId != NONE_INT
    fun hasRightIcon() = rightIconResId != NONE_INT
    fun hasSize() = size != null
    fun hasStyle() = style != null
    fun hasTag() = tag != null
    fun hasText() = text.isNotBlank()
}
