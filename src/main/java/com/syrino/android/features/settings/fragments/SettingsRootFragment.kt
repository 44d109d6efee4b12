/*
 * Builds the root settings screen: a column of navigation rows, the network's avatar, name and
 * subtitle, an optional invite button and a warning-styled button at the bottom. All of this
 * content is added in onSetupComponents, and several rows appear only when the current user or
 * network meets a condition. The private chat row is kept in a field so that its visibility can be
 * recomputed from two feature flags, both at setup and whenever a TogglePrivateChatHandler event
 * arrives.
 */
package com.syrino.android.features.settings.fragments

import android.annotation.SuppressLint

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.FillThemeBoldButtonStyle
import com.syrino.android.app.component.button.style.text.WarningTextButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.views.StackedAvatarView

import settings.callbacks.ActionConsumer
import settings.callbacks.CallbackDispatcher

@SuppressLint("WrongConstant")
class SettingsRootFragment : BaseSettingsFragment<SettingsRootFragment>() {
    /**
     * Null until onSetupComponents adds the row, so visibility updates made before then do
     * nothing.
     */
    private var privateChatButton: NavigationButtonComponent? = null

    fun updatePrivateChatButtonVisibility() {
        // Both flags must be on; if either one is off, the row is hidden.
        val showPrivateChat = Network.current().isFeatureFlagEnabled(FeatureFlag.PRIVATE_CHAT) &&
                Network.current().isFeatureFlagEnabled(FeatureFlag.INDIVIDUAL_PRIVATE_CHAT_CONTROL)
        privateChatButton?.model?.toggleVisible(showPrivateChat)
    }

    /** Brings the rows that depend on the network's settings up to date (e.g. after a chat change). */
    fun refreshSettings() = updatePrivateChatButtonVisibility()

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Subscribes with this fragment, so each toggle event re-runs the flag check and shows or
        // hides the existing row without rebuilding the screen.
        TogglePrivateChatHandler().subscribeToEvent(this) {
            updatePrivateChatButtonVisibility()
        }

        // Setup the title
        setTitle(2131887938)

        // The purchases row appears only for a user who has purchases, subscriptions or pending
        // bundles.
        if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles()) {
            addButton(MNString.fromStringRes(2131888193), onClick = ActionConsumer(2))
        }
        addButton(MNString.fromStringRes(2131888186), onClick = ActionConsumer(3))
        addButton(MNString.fromStringRes(2131886595), onClick = ActionConsumer(4))

        // Only networks with private custom fields get this row.
        if (Network.current().hasPrivateCustomFields) {
            addButton(MNString.fromStringRes(2131887979), onClick = ActionConsumer(5))
        }
        addButton(MNString.fromStringRes(2131887854), onClick = ActionConsumer(6))
        addButton(MNString.fromStringRes(2131888187), onClick = ActionConsumer(7))
        // The returned component is kept so that its visibility can change later.
        privateChatButton = addButton(
            MNString.fromStringRes(2131888188),
            onClick = ActionConsumer(8))
        // Applied right after the row is added, so the row's first state already matches the
        // flags.
        updatePrivateChatButtonVisibility()
        addButton(MNString.fromStringRes(2131888191), onClick = ActionConsumer(9))

        //Show the past due subscription warning box if necessary
        addPastDueSubscriptionWarningBoxIfNecessary(this).also {
            // When a warning box was added, it gets a top margin; the space divider that follows
            // picks its height by whether a box exists, because the let receives null when none
            // was added.
            it?.withTopMarginRes(2131166264)
        }.let { warningBox ->
            addBodyComponent(
                DividerComponent.spaceDivider(if (warningBox != null) 2131166264 else 2131166754),
                StackedAvatarComponent(
                    StackedAvatarModel()
                        .addAvatar(
                            Network.current().lightAvatarUrl,
                            StackedAvatarView.BorderStyle.NONE
                        )
                        .setSize(StackedAvatarView.Size.LARGE)
                )
                    .setHorizontalAlignment(1)
                    .withBottomMarginRes(2131166308),
                TextComponent(
                    TextModel().apply {
                        text = MNString.fromString(Network.current().name)
                        styleResourceId = 2131952272
                        // ifDarkLight picks one of the two colours by the current theme.
                        color = ifDarkLight (MNColor.grey_1, MNColor.textPrimaryColor)
                        horizontalAnchor = HorizontalAlignment.CENTER
                    }
                ),
                TextComponent(
                    TextModel().apply {
                        text = MNString.fromString(Network.current().subtitle)
                        styleResourceId = 2131952262
                        color = ifDarkLight (MNColor.grey_1, MNColor.textPrimaryColor)
                        horizontalAnchor = HorizontalAlignment.CENTER
                    }
                ).withDefaultHorizontalMargins()
            )
        }

        // The invite button is added only when the user can invite people to the network.
        if (User.current().canNetworkInvite()) {
            addBodyComponent(
                ButtonComponent(
                    ButtonModel().apply {
                        componentStyle = FillThemeBoldButtonStyle()
                        buttonText = MNString.fromStringRes(2131887373)
                        horizontalAnchor = HorizontalAlignment.CENTER
                        onClickHandler = ActionConsumer(0)
                    }
                )
                    .withTopMarginRes(2131166375)
                    .withDefaultHorizontalMargins()
            )
        }

        // This button's top margin repeats the canNetworkInvite check, so its spacing follows
        // whether the invite button sits above it.
        addBodyComponent(
            ButtonComponent(
                ButtonModel().apply {
                    componentStyle = WarningTextButtonStyle()
                    buttonText = MNString.fromStringRes(2131888215)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    // Unlike the rows above, this button dispatches through CallbackDispatcher
                    // with the fragment and index 8, not through ActionConsumer.
                    onClickHandler = CallbackDispatcher(this@SettingsRootFragment, 8)
                }
            )
                .withTopMarginRes(
                    if (User.current().canNetworkInvite()) 2131167033 else 2131166487
                )
                .withDefaultHorizontalMargins()
            ,
            DividerComponent.spaceDivider40dp()
        )

        // Analytics
        LegacyAnalytics.sendGAScreen("Settings")
    }
}
