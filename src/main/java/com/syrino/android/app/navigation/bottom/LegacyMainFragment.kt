package com.syrino.android.app.navigation.bottom

import android.view.View
import app.delayed.LegacyMainFragmentConsumer
import com.google.android.material.tabs.TabLayout
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.IndicatorView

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

    /** The screen's views: the bottom tab layout that holds [tabContainer]'s tabs. */
    class Binding(val bottomTabLayout: TabLayout)

    val binding: Binding
        get() = Binding(mainTab.tab.parent ?: throw IllegalStateException("The main screen's tabs are not laid out yet"))

    /** The welcome checklist panel over the main tab; it blocks navigation while the checklist is open. */
    abstract val welcomeChecklistComponent: BaseComponent<*, WelcomeChecklistModel>

    /** The gallery of the spaces that are live now, over the main tab. */
    abstract val liveSpacesComponent: GlobalLiveGalleryComponent

    /** Fetches the spaces that are live now into [liveSpacesComponent]'s model. */
    abstract fun refreshLiveSpaces()

    private var flexSpaceConversationShown = false
    private var flexSpaceCommentedPageShown = false

    /**
     * Draws the screen again from the current network (its space changed, or the welcome
     * checklist's progress): the tabs and the welcome checklist panel.
     */
    open fun refreshContent()
    {
        tabContainer.rerenderView()
        welcomeChecklistComponent.model.markDirty()
    }

    /** A flex space's chat was shown or hidden: the bottom tabs make room for its composer. */
    fun setFlexSpaceConversationVisible(visible: Boolean)
    {
        flexSpaceConversationShown = visible
        updateBottomTabsCollapsed()
    }

    /** A flex space's commented page was shown or hidden: the bottom tabs make room for its composer. */
    fun setFlexSpaceCommentedPageVisible(visible: Boolean)
    {
        flexSpaceCommentedPageShown = visible
        updateBottomTabsCollapsed()
    }

    /** The bottom tabs collapse while a flex space's chat or commented page is shown (LegacyMainFragmentConsumer 0). */
    private fun updateBottomTabsCollapsed()
    {
        if (tabContainer.mainTab?.tab?.parent == null) return
        LegacyMainFragmentConsumer(this, 0).accept(flexSpaceConversationShown || flexSpaceCommentedPageShown)
    }

    /**
     * The notifications tab shows the unread notification count; it is drawn again when the count
     * changed, or always when [forceUpdateView].
     */
    fun updateNotifications(forceUpdateView: Boolean)
    {
        val tab = tabContainer.notificationTab ?: return
        val unread = NotificationManager.getUnreadNotificationsCount()
        val style = if (unread > 0) LegacyBottomNavigationTab.IndicatorStyle.COUNT(IndicatorView.STYLE_COUNT, unread)
            else LegacyBottomNavigationTab.IndicatorStyle.NONE
        if (forceUpdateView || style != tab.indicatorStyle) tab.indicatorStyle = style
    }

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
