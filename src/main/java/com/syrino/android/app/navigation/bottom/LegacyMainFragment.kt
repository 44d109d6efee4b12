package com.syrino.android.app.navigation.bottom

import android.view.View
import com.syrino.android.ui.fragments.MBFragment

/** The tabs of the legacy main screen's bottom bar, as its tab layout configured them. */
class LegacyTabContainer
{
    var mainTab: LegacyBottomNavigationTab? = null
    var conversationsTab: LegacyBottomNavigationTab? = null
    var searchTab: LegacyBottomNavigationTab? = null
    var notificationTab: LegacyBottomNavigationTab? = null
    var profileTab: LegacyBottomNavigationTab? = null

    val tabs: List<LegacyBottomNavigationTab>
        get() = listOfNotNull(mainTab, conversationsTab, searchTab, notificationTab, profileTab)

    /** Draws every tab again. */
    fun rerenderView()
    {
        tabs.forEach { it.rerenderView() }
    }
}

/**
 * The older form of the signed-in main screen: a tab layout at the bottom whose tabs
 * ([tabContainer]) each show their screen stack. Back on another tab returns to [mainTab].
 */
abstract class LegacyMainFragment : MBFragment()
{
    val tabContainer = LegacyTabContainer()

    val mainTab: LegacyBottomNavigationTab
        get() = tabContainer.mainTab ?: throw IllegalStateException("The main screen's tabs are not configured yet")

    val profileTab: LegacyBottomNavigationTab
        get() = tabContainer.profileTab ?: throw IllegalStateException("The main screen's tabs are not configured yet")

    /**
     * Private chat was turned on or off in the network: the chat tab shows only while it is on,
     * and a screen on the chat tab when it goes off returns to the main tab.
     */
    open fun onPrivateChatStateChanged(enabled: Boolean)
    {
        val chatTab = tabContainer.conversationsTab ?: return
        chatTab.tab.view.visibility = if (enabled) View.VISIBLE else View.GONE
        if (!enabled && chatTab.isSelected()) mainTab.select()
    }
}
