/*
 * Puts Compose content inside a component. inflateView builds a full-width ComposeView, and
 * onPopulateView hands it the current render lambda, so each new render value redraws the row.
 */
package com.syrino.android.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

import com.syrino.android.ui.components.todo.base.BaseComponent

/** Puts Compose content ([render]) into a component list row. */
class GenericComposeComponentAdapter : BaseComponent<GenericComposeComponentAdapter, EmptyModel>(EmptyModel()) {

    /**
     * The value is 0 because inflateView builds the view in code.
     */
    override val layoutResource: Int = 0

    /** What the row draws; set again to redraw. */
    var render: @Composable () -> Unit = {}
        @JvmName("assignRender") set(value) {
            // Each assignment redraws the row straight away, including assignments made through
            // setRender.
            field = value
            populateView()
        }

    fun setRender(content: @Composable () -> Unit): GenericComposeComponentAdapter {
        render = content
        return this
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComposeView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Copying render into a local makes the composition use the lambda in force at this call,
        // not one assigned later.
        val content = render
        (rootView as ComposeView).setContent { content() }
    }
}
