package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The events of a network or space, one list per filter ("upcoming", "past" ...); the list shown
 * is swapped with [switchToChild].
 */
class EventsFragment : FullComponentFragment()
{
    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }

    val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(spaceId).takeIf { it.isValid } ?: Network.current()

    /** The filter of the list shown. */
    var currentChild: String = EventsList.DEFAULT_FILTER
        private set

    private val containerId = View.generateViewId()

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        addBodyComponent(ViewComponent(FrameLayout(requireContext()).apply { id = containerId }))
        showChild(getArgumentSafe(ARG_CHILD, EventsList.DEFAULT_FILTER))
    }

    /** Shows the list of [child]; the one already shown stays as it is. */
    fun switchToChild(child: String)
    {
        if (child == currentChild && childFragmentManager.findFragmentById(containerId) != null) return
        showChild(child)
    }

    private fun showChild(child: String)
    {
        currentChild = child
        if (view == null) return
        childFragmentManager.beginTransaction()
            .replace(containerId, EventsList.create(primarySpaceContext.id, child))
            .commitAllowingStateLoss()
    }

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_CHILD = "child"

        /** The events of [space], on the list of [child] (upcoming by default). */
        @JvmStatic
        @JvmOverloads
        fun create(space: OwnableSpace = Network.current(), child: String? = null): EventsFragment =
            EventsFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putLong(ARG_SPACE_ID, space.id)
                    putString(ARG_CHILD, child ?: EventsList.DEFAULT_FILTER)
                }
            }
    }
}
