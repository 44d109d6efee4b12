package com.syrino.android.features.flexspaces.fragments

import app.callbacks5.FlexSpaceAdapter
import app.callbacks5.FlexSpaceRefreshRunnable
import app.callbacks5.FlexSpaceSpaceUpdateConsumer
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.AsyncImageView
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * A flex space's page: its header over one tab per enabled feature (feed, members, events,
 * chat, course ...). A feature asked for while the page shows is switched to in place; work for a
 * feature that is not shown yet waits in [pendingUnlockAction] until its tab opens.
 */
class FlexSpaceFragment : FullComponentFragment()
{
    private val spaceIdArgument: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }
    private val initialFeature: OwnableSpaceFeature? by lazy { getArgumentSafe<OwnableSpaceFeature?>(ARG_FEATURE, null) }
    /** The event list the events tab opens on. */
    val initialEventListType: String? by lazy { getArgumentSafe<String?>(ARG_EVENT_LIST_TYPE, null) }
    /** The member list the members tab opens on. */
    val initialMemberListType: SpaceMembersFragment.MemberListType? by lazy {
        getArgumentSafe<SpaceMembersFragment.MemberListType?>(ARG_MEMBER_LIST_TYPE, null)
    }

    val spaceId: Long
        get() = spaceIdArgument

    /** The space shown. */
    val primarySpaceContext: FlexSpace
        get() = FlexSpace.get(spaceIdArgument)

    val space: FlexSpace
        get() = primarySpaceContext

    /** The comment to open in the space page's post, once, when the page loads. */
    var spacePageCommentId: Long? = null
    /** The comment to open in the event page's post, once, when the page loads. */
    var eventPageCommentId: Long? = null
    /** Whether the chat feature opens with its composer focused. */
    var inputFocused: Boolean = false

    /** Work for a feature that runs once that feature's tab is shown. */
    var pendingUnlockAction: Pair<OwnableSpaceFeature, (Any?) -> Any?>? = null

    /** The space's header; in dark mode its title lies on the dark background (ViewBinderLambda 19), so it takes the text colour. */
    val headerComponent: SpaceHeaderComponent by lazy {
        SpaceHeaderComponent.forSpace(primarySpaceContext).apply { model.overrideTextColor = ifDarkLight(MNColor.textPrimaryColor, null) }
    }

    /** The screen's main component, the space's header (DeferredCallback 1 redraws it). */
    val component: SpaceHeaderComponent
        get() = headerComponent

    /** One page per feature of the space, in the space's order. */
    val adapter: FlexSpaceAdapter by lazy { FlexSpaceAdapter(this) }

    private var pager: ViewPager2? = null
    private var tabs: TabLayout? = null

    /** The tab strip over the feature pages. */
    val tabComponent: ViewComponent<TabLayout> by lazy { ViewComponent(TabLayout(requireContext())) }


    /** The page's own views: the space's background picture over the header (its binder loads it). */
    class Binding(val backgroundImageView: AsyncImageView)

    val binding: Binding by lazy { Binding(AsyncImageView(requireContext())) }

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        if (primarySpaceContext.hasBackgroundInfo()) addHeaderComponent(ViewComponent(binding.backgroundImageView))
        addHeaderComponent(headerComponent)
        // The header shows the space's stream that is on air now, if any.
        FlexSpaceRefreshRunnable(this, 4).run()
        // It follows the space's streams as they start (0) and end (1) while the screen shows.
        Network.current().onlineLiveSpaces.listen(viewLifecycleOwner, FlexSpaceSpaceUpdateConsumer(this, 0), FlexSpaceSpaceUpdateConsumer(this, 1))
        val tabLayout = tabComponent.wrappedView
        // Scrollable: each tab keeps its whole label (fixed tabs share the width and cut long ones).
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.setTabTextColors(MNColor.textSecondaryColor.get(this), MNColor.textPrimaryColor.get(this))
        tabs = tabLayout
        addHeaderComponent(tabComponent)

        // A view made again (its main-screen tab back from a screen over it) takes a new pager, the adapter and the tabs anew, on the tab it showed.
        val shownFeature = pager?.let { adapter.featureKinds.getOrNull(it.currentItem) }
        pager?.adapter = null
        clearBodyComponents()
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        val viewPager = ViewPager2(requireContext()).apply { adapter = this@FlexSpaceFragment.adapter }
        pager = viewPager
        addBodyComponent(ViewComponent(viewPager))
        // The pager fills the body (ViewComponent sizes a view to its content): measured to its pages,
        // a tab's page was laid out beside its place and the pager then settled on the page before it.
        viewPager.updateLayoutParams { width = MATCH_PARENT; height = MATCH_PARENT }
        (viewPager.parent as View).updateLayoutParams { height = MATCH_PARENT }

        adapter.featureKinds.forEach { feature -> tabLayout.addTab(tabLayout.newTab().setText(primarySpaceContext.getFeatureName(feature)).setTag(feature)) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) { viewPager.setCurrentItem(tab.position, false) }
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = adapter.onPageReselected(tab.position)
        })
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int)
            {
                tabLayout.getTabAt(position)?.takeIf { !it.isSelected }?.select()
                if (isResumed) keepAsStickyDestination()
                runPendingAction(adapter.featureKinds.getOrNull(position))
            }
        })
        (shownFeature ?: initialFeature)?.let { switchToFeature(it) }
    }

    override fun onResume()
    {
        super.onResume()
        navigationDrawerViewModel?.onSpaceResumed(spaceId)
        keepAsStickyDestination()
    }

    /**
     * Stores the space on its shown tab as the sticky destination, where the main tab starts again
     * when it is made anew (PostActionRunner; as when the main screen comes back from a lesson).
     */
    private fun keepAsStickyDestination() =
        SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(), JsonConverter.serializeStickyNavigationDestination(
            StickyNavigationDestination.createForFlexSpace(primarySpaceContext, adapter.featureKinds.getOrNull(pager?.currentItem ?: 0))))

    /**
     * Fetches [space] again (e.g. after the member joined it) and redraws the screen with what
     * came: the header and the feature tabs; a failure is shown.
     */
    fun invokeOnRefreshListener(space: FlexSpace)
    {
        space.refresh(this, MNAction {
            if (!isViewAvailable()) return@MNAction
            adapter.notifyDataSetChanged()
            renderAndPopulate()
        }, MNConsumer { error -> DialogUtil.showError(error) })
    }

    /** Shows the tab of [feature]; a feature the space doesn't have is only logged. */
    fun switchToFeature(feature: OwnableSpaceFeature)
    {
        val index = adapter.featureKinds.indexOf(feature)
        if (index < 0) {
            Timber.d("Feature '%s' is not enabled in space %d", feature, spaceId)
            return
        }
        if (pager?.currentItem == index) runPendingAction(feature) else pager?.setCurrentItem(index, false)
    }

    /** Keeps [action] for [feature]; it runs with the feature's page once that page shows. */
    fun setPendingAction(feature: OwnableSpaceFeature, action: (Any?) -> Any?)
    {
        pendingUnlockAction = feature to action
    }

    private fun runPendingAction(shownFeature: OwnableSpaceFeature?)
    {
        val pending = pendingUnlockAction ?: return
        if (pending.first != shownFeature) return
        pendingUnlockAction = null
        val page = pager?.let { childFragmentManager.findFragmentByTag("f${adapter.getItemId(it.currentItem)}") }
        pending.second.invoke(page as? MBFragment ?: this)
    }

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_FEATURE = "feature"
        private const val ARG_EVENT_LIST_TYPE = "event_list_type"
        private const val ARG_MEMBER_LIST_TYPE = "member_list_type"
        private const val ARG_MEMBER_LIST_ID = "member_list_id"
        private const val ARG_EVENT_ID = "event_id"

        /** The page of the space [spaceId], on [feature] when given. */
        @JvmStatic
        @JvmOverloads
        fun createForSpace(
            spaceId: Long,
            feature: OwnableSpaceFeature? = null,
            eventListType: String? = null,
            memberListType: SpaceMembersFragment.MemberListType? = null,
            memberListId: Long? = null,
            eventId: Long? = null,
        ): FlexSpaceFragment = FlexSpaceFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                putLong(ARG_SPACE_ID, spaceId)
                feature?.let { putSerializable(ARG_FEATURE, it) }
                eventListType?.let { putString(ARG_EVENT_LIST_TYPE, it) }
                memberListType?.let { putSerializable(ARG_MEMBER_LIST_TYPE, it) }
                memberListId?.let { putLong(ARG_MEMBER_LIST_ID, it) }
                eventId?.let { putLong(ARG_EVENT_ID, it) }
            }
        }

        @JvmStatic
        fun `_access$getInputFocused`(fragment: FlexSpaceFragment): Boolean = fragment.inputFocused

        @JvmStatic
        fun `_access$getSpacePageCommentId`(fragment: FlexSpaceFragment): Long? = fragment.spacePageCommentId

        @JvmStatic
        fun `_access$getEventPageCommentId`(fragment: FlexSpaceFragment): Long? = fragment.eventPageCommentId
    }
}
