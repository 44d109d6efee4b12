package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Who answered an event occurrence, one tab per answer (going, maybe, not going, no answer yet).
 */
class RsvpMembersFragment : FullComponentFragment()
{
    val eventCard: EventCard by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }

    private val lists = linkedMapOf<RsvpResponse, RsvpMembersList>()
    private val containerId = View.generateViewId()
    private var tabLayout: TabLayout? = null

    /** The view the "more" menu opens from. */
    val anchorView: View?
        get() = tabLayout

    /** The list of the tab shown. */
    val currentChildFragment: RsvpMembersList?
        get() = childFragmentManager.findFragmentById(containerId) as? RsvpMembersList

    /** The id of the request whose result is awaited (a calendar export). */
    var requestId: String? = null

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        val tabs = TabLayout(requireContext()).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) { (tab.tag as? RsvpResponse)?.let(::showList) }
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }
        tabLayout = tabs
        addHeaderComponent(ViewComponent(tabs))
        addBodyComponent(ViewComponent(FrameLayout(requireContext()).apply { id = containerId }))
        // One list per answer is set up for the event's space, then the first is shown.
        val space = OwnableSpace.get(eventCard.event.spaceTag.id).takeIf { it.isValid } ?: Network.current()
        MultiActionConsumer(this, MNAction { showList(RsvpResponse.YES) }, 19).accept(space)
    }

    /** Adds the tab and list of [response] for the event of [space]. */
    fun setupMemberList(space: OwnableSpace, response: RsvpResponse)
    {
        if (response in lists) return
        lists[response] = RsvpMembersList.create(eventCard, response)
        tabLayout?.let { it.addTab(it.newTab().setText(response.value).setTag(response), false) }
    }

    private fun showList(response: RsvpResponse)
    {
        val list = lists[response] ?: return
        if (view == null || currentChildFragment === list) return
        childFragmentManager.beginTransaction().replace(containerId, list).commitAllowingStateLoss()
    }

    /** Loads the list of [response] again for the occurrence [instanceIndex]. */
    fun reloadMemberList(instanceIndex: String, response: RsvpResponse)
    {
        lists[response]?.apply {
            updateInstance(instanceIndex)
            if (view != null) refreshList()
        }
    }

    companion object
    {
        private const val ARG_CARD = "card"

        @JvmStatic
        fun create(card: EventCard): RsvpMembersFragment = RsvpMembersFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_CARD, card) }
        }
    }
}
