package com.syrino.android.features.drawer

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.syrino.android.R

/**
 * The fragment in the activity's start drawer (main_layout). Its pages ([DrawerHostAdapter]'s) are
 * its child fragments, laid out in its own frame; [updateViewWhenReady] puts them there or
 * refreshes them, now or once the view exists when it doesn't yet (the activity asks for it when
 * the drawer opens and after a network switch, possibly before the drawer was ever laid out).
 */
class DrawerHostFragment : Fragment(), DrawerHost {

    private var updatePending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // The drawer slides over the screens, so it needs an opaque background.
        val background = TypedValue()
        if (inflater.context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)) {
            frame.setBackgroundColor(background.data)
        }
        frame.isClickable = true
        frame.id = View.generateViewId()
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (updatePending) updateView()
    }

    fun updateViewWhenReady() {
        if (view == null) {
            updatePending = true
        } else {
            updateView()
        }
    }

    /** Puts the pages in the frame the first time, then re-attaches them so each one builds its view again from the current data. */
    private fun updateView() {
        updatePending = false
        val pages = childFragmentManager.fragments.filter { it.isAdded }
        if (childFragmentManager.isStateSaved) return
        val transaction = childFragmentManager.beginTransaction()
        if (pages.isEmpty()) DrawerHostAdapter(this, this).pages.forEach { transaction.add(requireView().id, it) }
        pages.forEach { transaction.detach(it) }
        if (pages.isEmpty()) transaction.commit() else transaction.commitNow()
        // Attached in a transaction of its own: in the detaching one it cancelled the detach, and the pages kept their views.
        if (pages.isNotEmpty()) childFragmentManager.beginTransaction().apply { pages.forEach { attach(it) } }.commit()
    }

    override fun closeDrawer() {
        activity?.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(GravityCompat.START)
    }
}
