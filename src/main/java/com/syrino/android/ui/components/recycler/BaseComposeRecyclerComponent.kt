package com.syrino.android.ui.components.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.syrino.android.ui.components.todo.base.BaseComponent
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.reflect.KProperty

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

    /** The first and last list rows on screen (-1 before the list is laid out); the list keeps them current. */
    val firstVisibleItem: MutableIntState = mutableIntStateOf(-1)
    val lastVisibleItem: MutableIntState = mutableIntStateOf(-1)

    private val transitionListeners = mutableListOf<TransitionListener>()

    /** Whether the screen holding the list is in a transition (the list loads no pages meanwhile). */
    var isInTransition: Boolean = false
        private set

    private var runningPhase: Job? = null

    /** Where dispatched and phased work runs: the view's lifecycle, else the main thread. */
    private val scope: CoroutineScope
        get() = (if (hasRootView()) rootView.findViewTreeLifecycleOwner()?.lifecycleScope else null) ?: fallbackScope

    private val fallbackScope by lazy { MainScope() }

    fun addTransitionListener(listener: TransitionListener) {
        transitionListeners.add(listener)
        listener.onTransitionChanged(isInTransition)
    }

    fun removeTransitionListener(listener: TransitionListener) {
        transitionListeners.remove(listener)
    }

    /** Told by the host screen when its enter or exit transition starts and ends. */
    fun onTransitionChanged(inTransition: Boolean) {
        isInTransition = inTransition
        transitionListeners.toList().forEach { it.onTransitionChanged(inTransition) }
    }

    /** What a dispatched job reports when it finished without fetching anything. */
    fun loaded(): Any = Loaded

    /**
     * Runs [block] on the list's screen (its root view) in the list's scope; the job reports its
     * outcome through the function it is given (an error is logged).
     */
    fun dispatch(block: suspend (screen: View, finish: (Any?) -> Unit) -> Unit) {
        if (!hasRootView()) return
        val screen = rootView
        scope.launch {
            block(screen) { outcome ->
                if (outcome is CommandError) Timber.w("List job failed: %s", outcome.message) else Timber.v("List job done: %s", outcome)
            }
        }
    }

    /** Runs one loading phase (a page before or after); a phase asked for while one runs is dropped. */
    fun phase(block: suspend () -> Unit) {
        if (runningPhase?.isActive == true) return
        runningPhase = scope.launch { block() }
    }

    /** Redraws the list after its data was refreshed. */
    fun refreshView(context: Context?) {
        if (context == null || !hasRootView()) return
        renderAndPopulate()
    }

    private object Loaded {
        override fun toString(): String = "loaded"
    }

    companion object {
        /** The component's delegated properties, read by the screen callbacks. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(BaseComposeRecyclerComponent<*, *, *>::fallbackScope)
    }
}

/** Told when the screen holding a list enters or leaves a transition. */
fun interface TransitionListener {
    fun onTransitionChanged(inTransition: Boolean)
}

/** The error side of a job a list dispatched on its screen. */
interface ScreenDispatchFactory {

    fun onError(screen: View, finish: (Any?) -> Unit): (CommandError) -> Unit

    /** Shows the error in a dialog, then reports it as the job's outcome. */
    object Default : ScreenDispatchFactory {
        override fun onError(screen: View, finish: (Any?) -> Unit): (CommandError) -> Unit = { error ->
            DialogUtil.showError(error)
            finish(error)
        }
    }
}
