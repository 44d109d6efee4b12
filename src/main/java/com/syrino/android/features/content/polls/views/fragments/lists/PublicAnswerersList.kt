/*
 * Lists, in a RecyclerView, the members who answered one choice, fetched by the poll's post id and
 * the choice id. The fetched list passes through DispatchingConsumer kind 23 to the consumer that
 * fills answerers, and a failure shows an error dialog. A tap passes the row's member to
 * DispatchingConsumer kind 24. notifyItemChanged redraws a member's row by id, and each bound row
 * is marked selected when its member's id equals selectedMember's.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AvatarView
import settings.callbacks.DispatchingConsumer

/**
 * The members who answered one choice of a poll. A tapped member is selected (DispatchingConsumer
 * kind 24 redraws the old and the new row).
 */
class PublicAnswerersList : MBFragment()
{
    companion object
    {
        private const val ARG_CARD = "poll_card"
        private const val ARG_CHOICE = "choice"

        @JvmStatic
        fun create(poll: PollCard, choice: ChoiceData): PublicAnswerersList =
            PublicAnswerersList().apply { arguments = bundleOf(ARG_CARD to poll, ARG_CHOICE to choice) }
    }

    /** The list got at least one answerer. */
    var hasAnswerers: Boolean = false

    /**
     * Compared by id when rows are bound; null selects no row.
     */
    var selectedMember: MemberData? = null

    /**
     * Kept on the fragment, so it outlives the view and a recreated view shows it without a new
     * fetch.
     */
    private val answerers = ArrayList<MemberData>()
    private val adapter = AnswererAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@PublicAnswerersList.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // An already filled list sends no new request; an empty answer leaves the list empty, so
        // the next view asks again.
        if (answerers.isNotEmpty()) return
        val poll = getArgumentSafe(ARG_CARD, PollCard(FeedData()))
        val choice = getArgumentSafe(ARG_CHOICE, ChoiceData())
        // Kind 23 notes whether anyone answered, then hands the list on.
        val onLoaded = DispatchingConsumer(this, MNConsumer<List<*>> { members ->
            answerers.clear()
            // The list arrives untyped; only its MemberData elements are kept.
            answerers.addAll(members.filterIsInstance<MemberData>())
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged()
        }, 23)
        NetworkPresenter.getPollChoiceAnswerers(this, poll.postId, choice.id,
            MNConsumer<List<MemberData>> { onLoaded.accept(it) },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    /** Redraws the row of [member]; nothing when it is not listed. */
    fun notifyItemChanged(member: MemberData?)
    {
        // Matched by id, not by identity, so a different object with the same id still finds the
        // row; a null member or one not listed gives -1.
        val index = if (member == null) -1 else answerers.indexOfFirst { it.id == member.id }
        if (index >= 0) adapter.notifyItemChanged(index)
    }

    private class AnswererHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
    {
        val avatar = AvatarView(itemView.context).also { itemView.addView(it) }
        /**
         * One line, cut with an ellipsis at the end, so a long name doesn't make the row taller.
         */
        val name = TextView(itemView.context).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }.also { itemView.addView(it) }
    }

    private inner class AnswererAdapter : RecyclerView.Adapter<AnswererHolder>()
    {
        override fun getItemCount(): Int = answerers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswererHolder =
            AnswererHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // Rows span the list's width and are as tall as their content.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        override fun onBindViewHolder(holder: AnswererHolder, position: Int)
        {
            val member = answerers[position]
            holder.avatar.setAvatarUrl(member.avatarUrl)
            holder.name.text = member.fullName
            // Set to true or false on every bind because rows are reused: with member 7 selected,
            // only member 7's row is marked.
            holder.itemView.isSelected = selectedMember?.id == member.id
            // Rebound each time with the row's current member, so a reused row reports the member
            // it now shows.
            holder.itemView.setOnClickListener { DispatchingConsumer(this@PublicAnswerersList, member, 24).accept(null) }
        }
    }
}
