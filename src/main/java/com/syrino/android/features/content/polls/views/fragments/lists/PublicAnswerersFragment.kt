/*
 * Lays out a horizontally scrolling row of tab buttons above a container that shows the selected
 * tab's fragment. When onViewCreated finds no tabs yet, it runs DispatchingConsumer kind 22 with
 * an action that selects the tab at the tapped choice's index. registerTab stores each tab and
 * adds its button. Tabs live on the fragment, not on its view, so a recreated view rebuilds the
 * buttons from the stored list instead of registering them again. selectTab swaps the chosen tab's
 * fragment into the container through the child fragment manager.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.fragments.MBFragment
import settings.callbacks.DispatchingConsumer

/**
 * Who answered each choice of a poll with public answers: one tab per choice (DispatchingConsumer
 * kind 22 registers them), the tab of the tapped choice open first.
 */
class PublicAnswerersFragment : MBFragment()
{
    companion object
    {
        private const val ARG_CARD = "poll_card"
        private const val ARG_INDEX = "choice_index"

        @JvmStatic
        fun create(card: PollCard, choiceIndex: Int): PublicAnswerersFragment =
            PublicAnswerersFragment().apply { arguments = bundleOf(ARG_CARD to card, ARG_INDEX to choiceIndex) }
    }

    val pollCard: Lazy<PollCard> = lazy { getArgumentSafe(ARG_CARD, PollCard(FeedData())) }

    private class Tab(val id: String, val title: String, val fragment: Fragment)

    private val tabs = ArrayList<Tab>()
    /**
     * Null while there is no view; tabs registered then are only stored, and their buttons are
     * added by the next onViewCreated.
     */
    private var tabRow: LinearLayout? = null
    /**
     * Made once per fragment, so a recreated container keeps the id that replace targets.
     */
    private val containerId = View.generateViewId()

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        tabRow = row
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(context).apply { addView(row) })
            addView(FrameLayout(context).apply { id = containerId }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (tabs.isEmpty())
        {
            val first = getArgumentSafe(ARG_INDEX, 0)
            // The action given to kind 22 selects the tab at the tapped choice's index; selectTab
            // falls back to the first tab for an index out of range.
            DispatchingConsumer(this, MNAction { selectTab(first) }, 22).accept(null)
        }
        else
        {
            // Button indices match the tabs' list positions, as they do in registerTab.
            tabs.forEachIndexed { index, tab -> addTabButton(index, tab) }
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Dropping the old row keeps addTabButton from adding buttons to a view that is gone.
        tabRow = null
    }

    /** Adds the tab [title] for choice [id], showing [fragment]. */
    fun registerTab(id: String, title: String, fragment: Fragment)
    {
        val tab = Tab(id, title, fragment)
        tabs.add(tab)
        // The new tab is last in the list, so its index is size - 1.
        addTabButton(tabs.size - 1, tab)
    }

    private fun addTabButton(index: Int, tab: Tab)
    {
        val row = tabRow ?: return
        row.addView(Button(row.context).apply {
            text = tab.title
            setOnClickListener { selectTab(index) }
        })
    }

    /** Shows the tab at [index]; an index out of range shows the first. */
    fun selectTab(index: Int)
    {
        // With 3 tabs, index 5 shows tab 0; with no tabs, nothing happens.
        val tab = tabs.getOrNull(index) ?: tabs.firstOrNull() ?: return
        // The child fragment manager can only be used while the fragment is added.
        if (!isAdded) return
        // commitAllowingStateLoss lets the switch run even after the state is saved, at the cost
        // of that switch not surviving a restore.
        childFragmentManager.beginTransaction().replace(containerId, tab.fragment).commitAllowingStateLoss()
    }
}
