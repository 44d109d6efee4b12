/*
 * A function object whose kind decides how its argument is used. Every kind except 1 treats the
 * argument as an Android Context and returns whatever the component's createView produces under a
 * fresh FrameLayout parent. Kind 1 treats the argument as a LazyListScope and adds one item whose
 * content is drawn by a ComposableRenderer wrapping the component.
 */
package app.compose

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.compose.support.ComposableRenderer
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComponentViewFactory(val component: BaseComponent<*, *>, val kind: Int) : (Any?) -> Any? {

    override fun invoke(ctx: Any?): Any? {
        return when (kind) {
            0 -> {
                val context = ctx as Context
                val inflater = LayoutInflater.from(context)
                val parent = FrameLayout(context)
                // The new FrameLayout is only passed to createView as a parent and is not returned
                // itself.
                component.createView(inflater, parent)
            }
            1 -> {
                val renderer = ComposableRenderer(component, 7)
                (ctx as LazyListScope).item(
                    null,
                    null,
                    composableLambdaInstance(-1378799435, true, renderer) as (@Composable LazyItemScope.() -> Unit)
                )
                // Kind 1 returns Unit instead of a view, because its content is registered with
                // the list scope.
                Unit
            }
            else -> {
                val context = ctx as Context
                val inflater = LayoutInflater.from(context)
                val parent = FrameLayout(context)
                component.createView(inflater, parent)
            }
        }
    }
}
