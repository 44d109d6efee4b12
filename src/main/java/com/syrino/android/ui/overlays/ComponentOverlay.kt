/*
 * Shows a BaseComponent's root view in a PopupWindow sized to wrap its content. Before the
 * superclass constructor gets the view, the component builds it with an inflater from the
 * application context and marks its model dirty. show(duration) increments the shared overlayCount
 * and posts an OverlayAction to the UI thread. That action receives this popup, the duration and
 * 0.
 */
package com.syrino.android.ui.overlays

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.annotation.VisibleForTesting

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.components.todo.base.BaseComponent

import java.util.concurrent.atomic.AtomicInteger

import overlays.OverlayAction

class ComponentOverlay(component: BaseComponent<*, *>) :
        PopupWindow(component.apply { createView(LayoutInflater.from(MBApplication.context)); model.markDirty() }.rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) {

    internal val component: BaseComponent<*, *> = component
    var gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    // Resolved once, from the content view's context, at construction.
    internal val resolvedDimen: Int = contentView.context.resolveDimen(R.dimen.spacing_huge)

    fun show(duration: Long) {
        // The count rises when the action is posted, before the popup appears.
        overlayCount.incrementAndGet()
        AppUtil.runOnUiThread(OverlayAction(this, duration, 0))
    }

    companion object {
        const val ANIMATION_DURATION = 300L    // ms
        const val FINAL_ALPHA = 0.0f           // completely transparent
        const val ANIMATION_TICKS = 20L
        const val INITIAL_ALPHA = 1.0f         // fully opaque

        @VisibleForTesting
        val overlayCount = AtomicInteger(0)

        @VisibleForTesting
        var lastOverlayDismissCallback: (() -> Unit)? = null
    }
}
