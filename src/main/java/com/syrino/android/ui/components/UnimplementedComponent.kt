/*
 * Uses one padded TextView as the whole root and shows the model's message in it. A tap hides the
 * model, marks it dirty and then runs its dismiss action. Render shows or hides the root from the
 * model's gone flag.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.syrino.android.R
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

import timber.log.Timber

/** Shows an [UnimplementedModel]'s message; a tap dismisses it (hides it and runs the dismiss action). */
class UnimplementedComponent(model: UnimplementedModel) :
    BaseComponent<UnimplementedComponent, UnimplementedModel>(model) {

    override val layoutResource: Int = 0

    /**
     * The cast holds because inflateView returns the TextView itself as the root.
     */
    private val messageView: TextView get() = rootView as TextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        TextView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The pixel size of margin_16 pads all four sides.
            val padding = resources.getDimensionPixelSize(R.dimen.margin_16)
            setPadding(padding, padding, padding, padding)
        }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener {
            Timber.d("Dismissing Component")
            // The model is hidden and marked dirty before the dismiss action runs, so that action
            // already sees it gone.
            model.gone()
            model.markDirty()
            model.signalDismissClick()
        }
    }

    override fun onRenderLayout() {
        // This is where a dismissal actually hides the view on screen.
        if (model.isGone) rootView.gone() else rootView.visible()
    }

    override fun onPopulateView() {
        messageView.text = model.message.get(viewContext)
    }
}
