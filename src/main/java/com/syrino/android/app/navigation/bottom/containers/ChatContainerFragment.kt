/*
 * Defines the chat tab's container, whose ChatNavigation annotation routes screens waiting for
 * that tab into it once its view exists.
 */
package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.fragments.ConversationListFragment

/** The chat tab's screens, starting with the conversation list. */
@NavigationType(ChatNavigation::class)
class ChatContainerFragment : ContainerFragment() {
    /**
     * Not temporary, so screens shown later push above this root instead of replacing it.
     */
    override val initialFragment = InitialFragment(ConversationListFragment(), false)
}
