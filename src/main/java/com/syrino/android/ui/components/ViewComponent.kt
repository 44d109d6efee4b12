package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * Puts an existing view into the component tree. The view sits in a FrameLayout root so it can be
 * aligned horizontally ([horizontalAlignment], a Gravity value).
 */
class ViewComponent<V : View>(val wrappedView: V) :
    BaseComponent<ViewComponent<V>, ViewComponentModel>(ViewComponentModel()),
    HorizontalAlignableComponent<ViewComponent<V>> {

    override val layoutResource: Int = 0

    private var keepsOwnClickListener = false

    var horizontalAlignment: Int = Gravity.START
        @JvmName("assignHorizontalAlignment")
        set(value) {
            field = value
            if (hasRootView()) renderLayout()
        }

    /** The older alignment codes: 0 start, 1 centre, 2 end. */
    override fun setHorizontalAlignment(alignment: Int): ViewComponent<V> = apply {
        horizontalAlignment = when (alignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            (wrappedView.parent as? ViewGroup)?.removeView(wrappedView)
            addView(wrappedView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

    override fun onInitializeLayout(view: View) {
        // Only a set handler makes the view clickable, so a plain wrapped view keeps its own clicks.
        keepsOwnClickListener = model.onClickHandler == null && wrappedView.hasOnClickListeners()
        if (model.onClickHandler != null || wrappedView.hasOnClickListeners().not()) {
            wrappedView.setOnClickListener { model.onClickHandler?.accept(model) }
        }
    }

    override fun onRenderLayout() {
        (wrappedView.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.gravity = horizontalAlignment
            wrappedView.layoutParams = it
        }
        wrappedView.isClickable = model.onClickHandler != null || keepsOwnClickListener
    }

    override fun onPopulateView() {}

    override fun onEnableChanged(enabled: Boolean) {
        wrappedView.isEnabled = enabled
    }
}
