package com.syrino.android.app.navigation.bottom

import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.fragments.MBFragment

/**
 * The signed-in main screen as the rest of the app sees it through
 * [com.syrino.android.app.navigation.FragmentNavigator.mainFragment]: the tabbed screen and the
 * legacy one both answer it, so callers cast to [MBFragment] when they need the fragment itself.
 */
interface MainFragmentInterface {

    /** True once the main screen has been resumed at least one time. */
    val hasResumedOnce: Boolean

    /** True while the main (feed) tab is the one shown. */
    val isMainTabSelected: Boolean

    /** True while the home navigation is shown instead of the main content. */
    val isHomeNavVisible: Boolean

    /** Slides the home navigation in over the main content. */
    fun showHomeNav()

    /** Brings the main content back in front of the home navigation. */
    fun showMainContent()

    /** Selects the main tab. */
    fun switchToMainTab()

    /** Shows [fragment] inside the main screen, in the tab its navigation annotation names. */
    fun handleShowChildFragment(fragment: MBFragment)

    /** Tells the user about new activity in [conversation] while the main screen is up. */
    fun handleShowChatToast(conversation: Conversation)
}
