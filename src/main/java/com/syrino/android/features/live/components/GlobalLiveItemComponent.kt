package com.syrino.android.features.live.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import settings.callbacks.CallbackDispatcher
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One live space of the live gallery: its name, and how many are watching, as a large preview or
 * a collapsed row. A tap opens the space's broadcast as a viewer (CallbackDispatcher 14).
 */
class GlobalLiveItemComponent(model: GlobalLiveItemModel) :
    BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model)
{
    private lateinit var titleView: TextView
    private lateinit var memberCountView: TextView

    /** How many members watch the space, as last reported for it. */
    var memberCount: Int = 0
        private set

    override val layoutResource: Int
        get() = R.layout.component_global_live_item

    /** Points this (possibly recycled) row at [liveSpace] in the gallery's collapsed state. */
    fun bindLiveSpace(liveSpace: LiveSpace, collapsed: Boolean)
    {
        model.liveSpace = liveSpace
        memberCount = 0
        model.toggleCollapsed(collapsed)
        model.markDirty()
    }

    /** Sets the watcher count and shows it. */
    fun updateMemberCount(count: Int)
    {
        memberCount = count.coerceAtLeast(0)
        updateMemberCount()
    }

    /** Shows [memberCount]; hidden while nobody is counted yet. */
    fun updateMemberCount()
    {
        if (!hasRootView()) return
        memberCountView.text = memberCount.toString()
        memberCountView.visibility = if (memberCount > 0) View.VISIBLE else View.GONE
    }

    override fun onInitializeLayout(view: View)
    {
        val root = view as FrameLayout
        titleView = TextView(view.context).apply { maxLines = 1 }
        memberCountView = TextView(view.context)
        root.addView(titleView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM))
        root.addView(memberCountView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
    }

    override fun onPopulateView()
    {
        titleView.text = model.liveSpace.name
        updateMemberCount()
    }

    override fun onRenderLayout()
    {
        // A tap, on a collapsed row or an expanded one, opens the broadcast.
        rootView.setOnClickListener { CallbackDispatcher(this, 14).accept(model) }
    }
}
