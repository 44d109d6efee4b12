package com.syrino.android.ui.populators

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.views.ButtonView

/**
 * Fills a progress button's views (the first [ButtonView] and [ProgressBar] under [root]) from a
 * [ProgressButtonModel], for the components and prompt views that lay one out.
 */
class ProgressButtonViewPopulator(val root: View) {

    val button: ButtonView? = find(root, ButtonView::class.java)

    val progressBar: ProgressBar? = find(root, ProgressBar::class.java)

    fun populate(model: ProgressButtonModel) {
        button?.let {
            it.setText(model.text)
            it.isEnabled = model.isEnabled
            it.showSpinner(model.isBusy)
        }
        progressBar?.let {
            it.max = model.maxProgress
            it.progress = model.progress
            it.visible(model.isProgressVisible)
        }
        root.alpha = if (model.isEnabled) 1f else DISABLED_ALPHA
    }

    private companion object {
        const val DISABLED_ALPHA = 0.5f

        /** The first view of [type] in [view]'s tree, depth first, [view] included. */
        fun <T : View> find(view: View, type: Class<T>): T? {
            if (type.isInstance(view)) return type.cast(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    find(view.getChildAt(i), type)?.let { return it }
                }
            }
            return null
        }
    }
}
