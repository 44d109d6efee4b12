package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import settings.callbacks.CallbackDispatcher

/** The member's chat settings: whether other members may start private chats with them. */
class SettingsChatFragment : BaseSettingsFragment<SettingsChatFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_chat)
        // The switch's new state is committed on the user by CallbackDispatcher 2.
        addLabeledSwitch(
            resolveString(R.string.settings_private_chat),
            resolveString(R.string.settings_private_chat_description),
            User.current().isPrivateChatEnabled,
            MNBiConsumer { model, _ -> CallbackDispatcher(this, 2).accept(model) }
        )
        addSpacer()
    }
}
