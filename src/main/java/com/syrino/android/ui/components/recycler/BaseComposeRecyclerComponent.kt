package com.syrino.android.ui.components.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list component drawn with Compose: its view is a ComposeView showing [ComposeContent]. The
 * list follows its model's snapshot state, so renders need no work of their own.
 */
abstract class BaseComposeRecyclerComponent<C : BaseComposeRecyclerComponent<C, T, M>, T, M : BaseComposeRecyclerModel<T, M>>(
    model: M,
) : BaseComponent<C, M>(model) {

    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        ComposeView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { ComposeContent() }
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit

    @Composable
    abstract fun ComposeContent()

    /** One item, drawn by the model's renderer. */
    @Composable
    fun RenderItem(item: T) {
        model.itemRenderer?.invoke(item)
    }
}
