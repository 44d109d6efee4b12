/*
 * Builds the chat bottom tab from its container class, test tag and selection callback, adding a
 * fixed chat-bubble icon and a description string.
 */
package com.syrino.android.app.navigation.bottom

import app.callbacks6.ConfigLambda
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.profile.screens.ProfileScreen

/** The conversations tab. */
class ChatTab : BottomNavigationTab(
    ChatContainerFragment::class,
    ProfileScreen(28),
    "Bottom Tab Chat",
    ConfigLambda(3)
) {
    override val iconDrawableResId: Int
        get() = R.drawable.ic_chat_bubble

    /**
     * Looked up on every read rather than stored on the tab.
     */
    override val contentDescription: String
        get() = MBApplication.context.getString(R.string.bottom_tab_chat)
}
