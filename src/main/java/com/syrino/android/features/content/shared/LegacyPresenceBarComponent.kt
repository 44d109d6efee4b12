package com.syrino.android.features.content.shared

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings3.PresenceBarClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/**
 * A horizontal bar of the members present (a [LegacyAvatarBarModel]): each avatar with its label
 * and an online dot. A tap on an avatar goes to [avatarClickListener], a tap on its label to
 * [itemClickListener] ([PresenceBarClickListener] modes 0 and 1).
 */
class LegacyPresenceBarComponent(model: LegacyAvatarBarModel) :
    BaseComponent<LegacyPresenceBarComponent, LegacyAvatarBarModel>(model) {

    @JvmField
    var avatarClickListener: MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item>? = null

    @JvmField
    var itemClickListener: MNBiConsumer<LegacyPresenceBarComponent, LegacyAvatarBarModel.Item>? = null

    private val adapter = PresenceBarAdapter(this)

    override fun inflateView(inflater: android.view.LayoutInflater, parent: ViewGroup?): View =
        RecyclerView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(inflater.context, LinearLayoutManager.HORIZONTAL, false)
        }

    override fun onInitializeLayout(view: View) {
        (view as RecyclerView).adapter = adapter
    }

    override fun onRenderLayout() = Unit

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    override fun onPopulateView() {
        adapter.notifyDataSetChanged()
    }

    /** The avatars of the bar; [component] is the bar they belong to. */
    class PresenceBarAdapter(@JvmField val component: LegacyPresenceBarComponent) :
        RecyclerView.Adapter<PresenceBarAdapter.Holder>() {

        class Holder(view: View, val avatar: AsyncShapeableImageView, val online: View, val title: TextView) :
            RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = component.model.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val size = component.resolveDimen(R.dimen.icon_size_24) * 2
            val spacing = component.resolveDimen(R.dimen.margin_16) / 2
            val avatar = AsyncShapeableImageView(context)
            val online = View(context).apply { setBackgroundResource(R.drawable.presence_online_dot) }
            val frame = FrameLayout(context).apply {
                addView(avatar, FrameLayout.LayoutParams(size, size))
                addView(online, FrameLayout.LayoutParams(spacing, spacing, Gravity.BOTTOM or Gravity.END))
            }
            val title = TextView(context).apply {
                maxLines = 1
                textSize = 12f
                gravity = Gravity.CENTER
            }
            val column = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(spacing, spacing, spacing, spacing)
                addView(frame)
                addView(title, LinearLayout.LayoutParams(size + spacing, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return Holder(column, avatar, online, title)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = component.model.items[position]
            holder.avatar.loadImage(item.avatarUrl)
            holder.online.visible(item.isOnline)
            holder.title.text = item.title
            holder.avatar.setOnClickListener(PresenceBarClickListener(this, item, 0))
            holder.title.setOnClickListener(PresenceBarClickListener(this, item, 1))
        }
    }
}
