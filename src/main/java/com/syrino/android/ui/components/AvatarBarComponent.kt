/*
 * Shows the model's avatars in a horizontal RecyclerView whose inner adapter reads the model's
 * list directly, so rows always match its current contents. Setup happens once in
 * onInitializeLayout: the layout manager, the adapter, the end insets, a scroll listener, and the
 * two arrow listeners. On each populate the adapter is notified and the arrows are checked again.
 * Arrow visibility depends only on whether the list can still scroll in each direction. Scrolling
 * also asks the model for more avatars, and the model decides whether a fetch actually starts.
 */
package com.syrino.android.ui.components

import app.ui.bindings.AvatarBarScrollListener

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.bindings.AvatarBarItemHolder

import com.syrino.android.R
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.databinding.ComponentAvatarBarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView

/**
 * Draws an [AvatarBarModel]: the avatars in a horizontal list inset by [edgePadding], with arrows
 * that page the list by its visible width; scrolling near the end fetches more.
 */
class AvatarBarComponent(model: AvatarBarModel) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {

    val binding by AutoComponentViewBinding(this, ComponentAvatarBarBinding::bind)

    /** The inset at both ends of the list, in pixels. */
    @JvmField
    val edgePadding: Lazy<Int> = lazy { resolveDimen(R.dimen.margin_16) }

    private val adapter = Adapter()

    override fun getLayoutResource() = R.layout.component_avatar_bar

    override fun onInitializeLayout(view: View) {
        val recycler = binding.recycler
        recycler.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        recycler.setPadding(edgePadding.value, 0, edgePadding.value, 0)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateArrows()
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // For example, with 10 avatars and FETCH_AHEAD 3, this asks for more once position
                // 7 is visible. Later scroll events repeat the call, but signalFetchMore ignores
                // it unless the model has more and is not busy, so only one fetch runs at a time.
                if (manager.findLastVisibleItemPosition() >= adapter.itemCount - FETCH_AHEAD) model.signalFetchMore()
            }
        })
        // The arrows page the list by its visible width, backwards (0) and forwards (1).
        binding.scrollLeft.setOnClickListener(AvatarBarScrollListener(recycler, this, 0))
        binding.scrollRight.setOnClickListener(AvatarBarScrollListener(recycler, this, 1))
    }

    override fun onRenderLayout() = updateArrows()

    override fun onPopulateView() {
        @Suppress("NotifyDataSetChanged")
        adapter.notifyDataSetChanged()
        // canScrollHorizontally only reflects the new items after the next layout pass, so the
        // check is posted to run after it rather than read at once.
        binding.recycler.post { updateArrows() }
    }

    private fun updateArrows() {
        val recycler = binding.recycler
        // Direction -1 checks the start of the list and 1 checks the end, so each arrow shows only
        // while there is something to scroll to on its side.
        binding.scrollLeft.visible(recycler.canScrollHorizontally(-1))
        binding.scrollRight.visible(recycler.canScrollHorizontally(1))
    }

    private inner class Adapter : RecyclerView.Adapter<AvatarBarItemHolder>() {

        /**
         * Counts model.avatars live, so any change to that list must be followed by a populate,
         * which notifies the adapter; otherwise bound positions may not match the model.
         */
        override fun getItemCount(): Int = model.avatars.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarBarItemHolder {
            val item = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val spacing = resolveDimen(R.dimen.margin_4)
                setPadding(spacing, 0, spacing, 0)
                // The avatar with its full name under it (shown when the model asks for names).
                addView(LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(AvatarView(parent.context).apply { setSize(AvatarSize.SIZE_40) })
                    addView(TextView(parent.context).apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        maxWidth = resolveDimen(R.dimen.margin_40p) * 2
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    })
                })
            }
            return AvatarBarItemHolder(item)
        }

        override fun onBindViewHolder(holder: AvatarBarItemHolder, position: Int) {
            val avatar = model.avatars[position]
            // These child indices must match the layout built in onCreateViewHolder: the column at
            // 0, then the avatar at 0 and the name at 1 inside it.
            val column = (holder.itemView as FrameLayout).getChildAt(0) as LinearLayout
            val avatarView = column.getChildAt(0) as AvatarView
            avatarView.model = avatar
            avatarView.refresh()
            val nameView = column.getChildAt(1) as TextView
            nameView.visible(model.showFullName)
            if (model.showFullName) {
                nameView.text = avatar.person.fullName
                // A colour resource of 0 means none was set, and the text colour is then left
                // unchanged.
                if (model.fullNameColorRes != 0) nameView.setTextColor(resolveColor(model.fullNameColorRes))
            }
            // Set on every bind, so a recycled row reports the avatar it currently shows and not
            // the one it showed before.
            holder.itemView.setOnClickListener { model.signalAvatarClick(avatar) }
        }
    }

    companion object {
        /** Fetching starts when this many avatars are left to scroll to. */
        const val FETCH_AHEAD = 3
    }
}
