package com.syrino.android.ui.fragments.component

import com.syrino.android.app.callbacks.MNAction
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.widget.NestedScrollView

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.resolveColor
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen made of components stacked in its body, which scrolls unless [canBodyScroll] says
 * otherwise. Subclasses add their components in [onSetupComponents], called each time a view exists;
 * components added earlier are shown then. A view made again keeps only the earlier components
 * that its setup adds again.
 */
abstract class SimpleComponentFragment : MBFragment() {

    private val bodyComponents = mutableListOf<BaseComponent<*, *>>()
    private var bodyLayout: LinearLayout? = null
    private var scrollView: NestedScrollView? = null
    private var frame: LinearLayout? = null
    private var foregroundLayer: FrameLayout? = null
    private var backgroundColor: MNColor? = null
    private var bodyMargins: Array<Int?>? = null
    private var bodyBackgroundColor: Int? = null

    /** The dialog this screen is shown in, or the main navigation (closing pops the screen). */
    val containerHost: ContainerHost
        get() = (parentFragment as? MBDialog) ?: ContainerHost { FragmentNavigator.handleBackPressed() }

    abstract fun onSetupComponents()

    open fun canBodyScroll(): Boolean = true

    /** Whether the screen's content can still scroll towards its top. */
    open fun canScrollUp(): Boolean = scrollView?.canScrollVertically(-1) ?: false

    /** Whether the screen's content can still scroll towards its end. */
    open fun canScrollDown(): Boolean = scrollView?.canScrollVertically(1) ?: false

    /** The body was scrolled to its end (a paged list asks for its next page here). */
    open fun onBodyScrolledToEnd() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        frame = root
        onCreateFrame(root)
        backgroundColor?.let { root.setBackgroundColor(it.get(root.context)) }
        // The screen's content under a layer for views laid over all of it.
        val layer = FrameLayout(inflater.context).apply { isClickable = false; isFocusable = false }
        foregroundLayer = layer
        return FrameLayout(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(layer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Lays out the screen's parts in [root]; the default is only the body. */
    protected open fun onCreateFrame(root: LinearLayout) {
        root.addView(createBody(root), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * A screen inside a pager (or another sideways-scrolling parent) whose children scroll
     * sideways too tells the parent while one of them scrolls, so the parent leaves the gesture to
     * it; false by default.
     */
    open fun shouldNotifyChildScrollNotifierParent(): Boolean = false

    /**
     * A child of this screen started ([isChildScrolling]) or stopped scrolling: the parents of the
     * screen's view stop, or go back to, taking the touches (when the screen says it notifies them).
     */
    fun notifyParentOfChildScrollState(isChildScrolling: Boolean) {
        if (!shouldNotifyChildScrollNotifierParent()) return
        view?.parent?.requestDisallowInterceptTouchEvent(isChildScrolling)
    }

    /** [notifyParentOfChildScrollState], under the name the callback classes call. */
    fun invokeNotifyParentOfChildScrollState(isChildScrolling: Boolean) = notifyParentOfChildScrollState(isChildScrolling)

    private var bodyClickListener: MNAction? = null

    /** Runs [listener] on a tap on the body outside its components (e.g. to end an edit). */
    fun setBodyClickListener(listener: MNAction?) {
        bodyClickListener = listener
        bodyLayout?.let { applyBodyClickListener(it) }
    }

    private fun applyBodyClickListener(body: View) {
        val listener = bodyClickListener
        if (listener == null) body.setOnClickListener(null) else body.setOnClickListener { listener.run() }
    }

    protected fun createBody(root: LinearLayout): View {
        val body = LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
        bodyLayout = body
        if (bodyClickListener != null) applyBodyClickListener(body)
        bodyBackgroundColor?.let { body.setBackgroundColor(it) }
        bodyComponents.forEach { attachComponent(body, it) }
        if (!canBodyScroll()) {
            return android.widget.FrameLayout(root.context).apply {
                addView(body, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                applyBodyMargins()
            }
        }
        return BodyScrollView(root.context).apply {
            interceptsTouches = bodyInterceptsTouches
            isFillViewport = true
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> if (!canScrollDown()) onBodyScrolledToEnd() })
            addView(body, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            scrollView = this
            applyBodyMargins()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onSetupContainer()
        onSetupComponents()
        earlierComponents.filter { it !in addedComponents }.forEach { removeComponent(it) }
        earlierComponents = emptyList()
        onRender()
    }

    /** The components added for the current view, and those of the view before it. */
    protected val addedComponents = mutableSetOf<BaseComponent<*, *>>()
    private var earlierComponents = emptyList<BaseComponent<*, *>>()

    /** Takes [component] off the screen (a component of the view before that its setup didn't add again). */
    protected open fun removeComponent(component: BaseComponent<*, *>) = removeBodyComponent(component)

    private var bodyInterceptsTouches = true

    /**
     * Whether the scrolling body takes over touches that move vertically; off while a sideways
     * list inside it (a carousel) is being dragged, so the drag stays with the list.
     */
    fun toggleBodyTouchIntercept(intercept: Boolean) {
        bodyInterceptsTouches = intercept
        (scrollView as? BodyScrollView)?.interceptsTouches = intercept
    }

    /** The body's scroll view, which can be told to leave touches to its children. */
    private class BodyScrollView(context: Context) : NestedScrollView(context) {
        var interceptsTouches = true

        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = interceptsTouches && super.onInterceptTouchEvent(ev)
    }

    /** The body's components, in order. */
    protected val bodyComponentList: List<BaseComponent<*, *>> get() = bodyComponents

    /** Runs before [onSetupComponents], once the screen's frame exists: set up what the components need. */
    open fun onSetupContainer() {}

    /** Runs after [onSetupComponents]: adjust what only the laid-out components allow. */
    open fun onRender() {}

    /** Shows [fragment] over this screen. */
    fun addFragment(fragment: MBFragment) {
        FragmentNavigator.showFragment(fragment)
    }

    /**
     * Lays [view] over the whole screen, above its content (a confetti burst, say), in place of
     * any earlier one; it does not take touches.
     */
    fun setCustomForeground(view: View, width: Int, height: Int) {
        val layer = foregroundLayer ?: return
        layer.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        layer.addView(view, FrameLayout.LayoutParams(width, height))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frame = null
        foregroundLayer = null
        bodyLayout = null
        scrollView = null
        earlierComponents = addedComponents.toList()
        addedComponents.clear()
    }

    fun addBodyComponent(vararg components: BaseComponent<*, *>) {
        components.forEach { component ->
            bodyComponents.remove(component)
            bodyComponents.add(component)
            addedComponents.add(component)
            bodyLayout?.let { attachComponent(it, component) }
        }
    }

    fun removeBodyComponent(component: BaseComponent<*, *>) {
        if (bodyComponents.remove(component) && component.hasRootView()) {
            bodyLayout?.removeView(component.rootView)
        }
    }

    /** Puts [replacement] where [original] was in the body; without [original] it is appended. */
    fun replaceBodyComponent(original: BaseComponent<*, *>, replacement: BaseComponent<*, *>) {
        val index = bodyComponents.indexOf(original)
        if (index < 0) {
            addBodyComponent(replacement)
            return
        }
        bodyComponents.remove(replacement)
        bodyComponents[bodyComponents.indexOf(original)] = replacement
        addedComponents.add(replacement)
        val body = bodyLayout ?: return
        val viewIndex = if (original.hasRootView()) body.indexOfChild(original.rootView) else -1
        if (viewIndex >= 0) body.removeViewAt(viewIndex)
        attachComponent(body, replacement)
        if (viewIndex >= 0) {
            body.removeView(replacement.rootView)
            body.addView(replacement.rootView, viewIndex.coerceAtMost(body.childCount))
        }
    }

    /** The body's background colour (an ARGB colour int). */
    fun withBodyBackgroundColor(@ColorInt color: Int) {
        bodyBackgroundColor = color
        bodyLayout?.setBackgroundColor(color)
    }

    /** The body's background colour, as a colour resource. */
    fun withBodyBackgroundColorRes(@ColorRes colorRes: Int) = withBodyBackgroundColor(resolveColor(colorRes))

    fun clearBodyComponents() {
        bodyComponents.clear()
        bodyLayout?.removeAllViews()
    }

    /**
     * Margins around the body's components, as dimension resources (left, top, right, bottom); a
     * null side has none. One value alone applies to every side.
     */
    fun withBodyMarginsRes(
        @DimenRes leftRes: Int?,
        @DimenRes topRes: Int? = leftRes,
        @DimenRes rightRes: Int? = leftRes,
        @DimenRes bottomRes: Int? = leftRes,
    ) {
        bodyMargins = arrayOf(leftRes, topRes, rightRes, bottomRes)
        applyBodyMargins()
    }

    private fun applyBodyMargins() {
        val body = bodyLayout ?: return
        val margins = bodyMargins ?: return
        val params = body.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val px = margins.map { res -> res?.let { body.resources.getDimensionPixelSize(it) } ?: 0 }
        params.setMargins(px[0], px[1], px[2], px[3])
        body.layoutParams = params
    }

    fun scrollToTop() {
        scrollView?.smoothScrollTo(0, 0)
    }

    fun setBackgroundColor(color: MNColor) {
        backgroundColor = color
        frame?.let { it.setBackgroundColor(color.get(it.context)) }
    }

    fun setBackgroundColorRes(@ColorRes colorRes: Int) = setBackgroundColor(MNColor.fromColorRes(colorRes))

    companion object {
        /** Puts [component]'s view (made now if needed) at the end of [parent]. */
        @JvmStatic
        fun attachComponent(parent: ViewGroup, component: BaseComponent<*, *>) {
            val view = if (component.hasRootView()) component.rootView
            else component.createView(LayoutInflater.from(parent.context), parent)
            (view.parent as? ViewGroup)?.removeView(view)
            parent.addView(view)
        }
    }
}
