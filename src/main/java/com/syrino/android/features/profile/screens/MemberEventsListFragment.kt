/*
 * Shows the events of one member, with a view tree built in code. A header row holds a title with
 * the member's first name and a more button. Below it, a frame stacks the event list over an
 * empty-state text. The adapter is created with the fragment and reattached to each new
 * RecyclerView. mEmptyListText is exposed only while a view exists.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.fragments.MBFragment

/**
 * The events a member goes to, page by page ([MemberEventsAdapter]); the header's more button
 * opens the events menu of the member ([ProfileScreenActions] 1), and a text shows when the
 * member has no event.
 */
class MemberEventsListFragment : MBFragment() {

    companion object {
        const val ARGUMENT_MEMBER = "member"

        @JvmStatic
        fun create(member: MemberData): MemberEventsListFragment = MemberEventsListFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_MEMBER, member) }
        }
    }

    /** The member whose events are listed. */
    val user: Person by lazy { Person.create(getArgumentSafe(ARGUMENT_MEMBER, MemberData())) }

    /**
     * Created once per fragment, so it outlives each view and is attached to every new list.
     */
    @JvmField
    val adapter = MemberEventsAdapter(this)

    /**
     * Null before onCreateView and after onDestroyView. Callers must check it before using it.
     */
    @JvmField
    var mEmptyListText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val title = TextView(context).apply {
            text = getString(R.string.member_events_title, user.firstName)
            textSize = 18f
        }
        val more = ImageButton(context).apply {
            setImageResource(R.drawable.ic_more_vert)
            setBackgroundResource(0)
            contentDescription = getString(R.string.member_events_more)
            setOnClickListener { ProfileScreenActions(this@MemberEventsListFragment, 1).invoke(it) }
        }
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Zero width with weight 1 lets the title take the remaining width, which keeps the
            // more button at the end.
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(more)
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MemberEventsListFragment.adapter
        }
        val empty = TextView(context).apply {
            text = getString(R.string.member_events_empty)
            gravity = Gravity.CENTER
            // Starts hidden. Nothing in this fragment makes it visible.
            visibility = View.GONE
        }
        mEmptyListText = empty
        val body = FrameLayout(context).apply {
            addView(list)
            addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            // Zero height with weight 1 makes the body fill everything below the header.
            addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onDestroyView() {
        // Cleared so the field does not keep a TextView from a destroyed view.
        mEmptyListText = null
        super.onDestroyView()
    }
}
