/*
 * Lists a discovery's members in a horizontal carousel, one avatar-and-name column each, followed
 * by a single see-more card when the discovery's more link is not blank. Positions below the
 * member count are members with view type 0, and the one position past them is the see-more card
 * with type 1. Both kinds start from the same empty vertical column, which each holder fills with
 * its own views, and binding only sets the avatar, the name and the click listener.
 */
package com.syrino.android.features.carousel.adapters

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ClickDispatcher
import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.utils.sendNavigationCommand

/**
 * The members of a discovery in a horizontal carousel: avatar and name, a tap opens the profile;
 * a last "see more" card opens the discovery's more link (ClickDispatcher kind 19).
 */
class DiscoveryMembersAdapter(
    val discovery: BaseDiscovery,
    private val members: List<PersonThinData>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    private val hasSeeMore: Boolean
        get() = discovery.moreLink.isNotBlank()

    /**
     * With three members and a more link the count is 4, and position 3 is the see-more card; a
     * blank link gives 3 and no extra card.
     */
    override fun getItemCount(): Int = members.size + if (hasSeeMore) 1 else 0

    override fun getItemViewType(position: Int): Int = if (position < members.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val context = parent.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // RecyclerView only recycles a holder into the same view type, so a member column keeps
        // its avatar and name and is never handed to the see-more card.
        return if (viewType == 0) MemberHolder(column) else SeeMoreHolder(column)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when (holder)
        {
            is MemberHolder ->
            {
                val member = members[position]
                holder.avatar.setAvatarUrl(member.avatarUrl)
                holder.name.text = member.fullName
                // The listener captures this member, so rebinding a recycled column replaces it
                // with the new member's profile.
                holder.itemView.setOnClickListener { sendNavigationCommand(NavigateToProfile(member.id)) }
            }
            is SeeMoreHolder -> holder.itemView.setOnClickListener(ClickDispatcher(this, 19))
        }
    }

    private class MemberHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
    {
        val avatar = AvatarView(itemView.context).also { itemView.addView(it) }
        val name = TextView(itemView.context).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }.also { itemView.addView(it) }
    }

    private class SeeMoreHolder(itemView: LinearLayout) : RecyclerView.ViewHolder(itemView)
    {
        init
        {
            itemView.addView(TextView(itemView.context).apply { setText(R.string.see_more) })
        }
    }
}
