package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable

/**
 * Taps in the rows of the legacy chat list; [kind] picks the tap: 15 a message row (the member
 * interacted, the keyboard closes), 16 a sender's name (their profile opens, given the member id).
 */
class LegacyConversationDetailClickHandler(
    val fragment: LegacyBaseConversationDetailFragment,
    val kind: Int,
) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(value: Any?)
    {
        when (kind)
        {
            15 -> {
                value as ContainerModel
                fragment.lastInteractionTime = System.currentTimeMillis()
                AppUtil.hideKeyboard(fragment.view)
            }
            16 -> sendNavigationCommand(
                NavigateToProfile(
                    value as Long,
                    ProfileScrollTarget.DEFAULT,
                    false,
                    GamificationSource(GamificationEntityType.CHAT, fragment.conversation.id)
                )
            )
            else -> throw IllegalArgumentException("Unknown legacy chat click kind $kind")
        }
    }
}
