/*
 * Hosts the Compose table-of-contents screen inside the view-based component system. inflateView
 * returns a ComposeView whose content follows the driver's view-model state, so the screen redraws
 * whenever that state emits. The component's own model carries nothing, and the populate and
 * render hooks are left empty because all drawing comes from that state.
 */
package com.syrino.android.features.course.components

import app.callbacks2.LazyValueSupplier
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A course's table of contents as a component, drawn from [driver]'s state. */
class TableOfContentsComposite(val driver: TableOfContentsDriver) :
    BaseComponent<TableOfContentsComposite, BaseComponentModel<*>>(BaseComponentModel<Any>())
{
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComposeView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // collectAsState subscribes to the screen state, and each new value recomposes
            // TableOfContentsScreen with it.
            setContent { TableOfContentsScreen(driver.viewModel.screenModel.collectAsState().value) }
        }

    override fun onInitializeLayout(view: View)
    {
        LazyValueSupplier(driver, 6)()
    }

    /**
     * Nothing is bound from the component model here; the screen reads only the driver's state.
     */
    override fun onPopulateView() {}

    override fun onRenderLayout() {}
}
