package com.syrino.android.ui.components.todo.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.setMargins

import timber.log.Timber

/**
 * A view component: a model ([M]) rendered into a view inflated from [layoutResource].
 *
 * Lifecycle: [createView] inflates the root view, then calls [onInitializeLayout] once, then
 * [renderAndPopulate] ([onRenderLayout] for layout/styling, [onPopulateView] for data). The
 * component observes its model: markDirty re-renders, markBusy/markIdle call [onShowSpinner],
 * markEnabled calls [onEnableChanged] (which by default enables or disables the root view).
 */
abstract class BaseComponent<C : BaseComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    BaseComponentModel.Observer, SubscriptionHandler {

    open val model: M = model

    /** The layout [createView] inflates; a subclass overrides either this or [getLayoutResource]. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("layoutResourceVal")
    open val layoutResource: Int get() = getLayoutResource()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("layoutResourceFun")
    open fun getLayoutResource(): Int = 0

    private var _rootView: View? = null

    /** The inflated root view; reading it before [createView] throws. */
    val rootView: View
        get() = _rootView ?: throw IllegalStateException("${javaClass.simpleName} has no view yet; call createView first")

    override fun getViewContext(): Context = rootView.context

    /**
     * Network calls made for this component end with the screen showing it; before it is on a
     * screen they are tied to the main activity.
     */
    override val lifecycle: Lifecycle
        get() = (if (hasRootView()) rootView.findViewTreeLifecycleOwner() else null)?.lifecycle
            ?: FragmentNavigator.subscriptionHandler.lifecycle

    override fun isViewAvailable(): Boolean = hasRootView()

    override fun checkSelfPermission(permission: String): Int =
        ContextCompat.checkSelfPermission(viewContext, permission)

    // Margins and paddings (pixels) requested before the view exists, applied on creation.
    private var margins: IntArray? = null
    private var paddings: IntArray? = null
    private val pendingMarginRes = arrayOfNulls<Int>(4)
    private val pendingPaddingRes = arrayOfNulls<Int>(4)

    @Suppress("UNCHECKED_CAST")
    protected val self: C get() = this as C

    fun hasRootView(): Boolean = _rootView != null

    /** Inflates the view into [parent]'s layout params without attaching it, and renders it. */
    open fun createView(inflater: LayoutInflater, parent: ViewGroup? = null): View {
        val view = inflateView(inflater, parent)
        _rootView = view
        applyPendingSpacing()
        onInitializeLayout(view)
        // The model may be shared by several components, so each one registers itself.
        model.addObserver(this)
        renderAndPopulate()
        onEnableChanged(model.isEnabled)
        if (model.isBusy) onShowSpinner(true)
        applyVisibility()
        return view
    }

    fun createView(context: Context, parent: ViewGroup? = null): View =
        createView(LayoutInflater.from(context), parent)

    protected open fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(layoutResource, parent, false)

    /** Stops following the model; the view stays as last rendered. */
    open fun releaseView() {
        model.removeObserver(this)
    }

    abstract fun onInitializeLayout(view: View)
    abstract fun onPopulateView()
    abstract fun onRenderLayout()

    open fun onShowSpinner(busy: Boolean) {}

    open fun onEnableChanged(enabled: Boolean) {
        if (hasRootView()) rootView.isEnabled = enabled
    }

    open fun onPropertyChanged(property: String) {}

    open fun onFocusRequested() {
        if (hasRootView()) rootView.requestFocus()
    }

    fun renderLayout(): C {
        if (hasRootView()) onRenderLayout()
        return self
    }

    fun populateView(): C {
        if (hasRootView()) onPopulateView()
        return self
    }

    fun renderAndPopulate(): C {
        if (!hasRootView()) return self
        onRenderLayout()
        onPopulateView()
        model.markClean()
        return self
    }

    override fun onModelDirty() {
        renderAndPopulate()
    }

    override fun onModelBusyChanged(busy: Boolean) {
        if (hasRootView()) onShowSpinner(busy)
    }

    override fun onModelEnableChanged(enabled: Boolean) {
        if (hasRootView()) onEnableChanged(enabled)
    }

    override fun onModelPropertyChanged(property: String) {
        if (hasRootView()) onPropertyChanged(property)
    }

    override fun onModelVisibilityChanged() {
        if (hasRootView()) applyVisibility()
    }

    private fun applyVisibility() {
        rootView.visibility = when {
            model.isGone -> View.GONE
            model.isHidden -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    /** The model's theme. */
    val themeContext: ThemeData get() = model.themeContext

    /** Left edge of the root view on screen, in pixels. */
    val xOnScreen: Int
        get() = IntArray(2).also { rootView.getLocationOnScreen(it) }[0]

    /** Horizontal centre of the root view on screen, in pixels. */
    val xCenterOnScreen: Int get() = xOnScreen + rootView.width / 2

    override fun onModelFocusRequested() {
        if (hasRootView()) onFocusRequested()
    }

    /** Changes the model in place (as a [T]) and renders the result. */
    @Suppress("UNCHECKED_CAST")
    fun <T> updateModel(block: T.() -> Unit): C {
        (model as T).block()
        return renderAndPopulate()
    }

    /** Changes the model in place and renders the result. */
    fun withModel(block: M.() -> Unit): C {
        model.block()
        return renderAndPopulate()
    }

    /** Routes taps on [views] to [dispatchClicked]. */
    fun attachViewClickListener(vararg views: View) {
        views.forEach { view -> view.setOnClickListener { dispatchClicked() } }
    }

    /** A tap on the component: reaches the model unless it is disabled or busy. */
    fun dispatchClicked() {
        if (!model.isEnabled || model.isBusy) return
        model.onComponentClicked()
    }

    fun detachRootViewClickListener() {
        rootView.setOnClickListener(null)
        rootView.isClickable = false
    }

    fun resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(viewContext, colorRes)

    fun resolveString(@StringRes stringRes: Int): String = viewContext.getString(stringRes)

    override fun resolveString(@StringRes stringRes: Int, vararg args: Any?): String = viewContext.getString(stringRes, *args)

    fun resolveDimen(@DimenRes dimenRes: Int): Int = viewContext.resources.getDimensionPixelSize(dimenRes)

    // ---- spacing; each call may come before or after the view exists ----

    /** Margins as dimension resources (left, top, right, bottom); null keeps a side unchanged. */
    @JvmOverloads
    fun withMarginsRes(
        @DimenRes left: Int? = null,
        @DimenRes top: Int? = null,
        @DimenRes right: Int? = null,
        @DimenRes bottom: Int? = null,
    ): C {
        listOf(left, top, right, bottom).forEachIndexed { i, res -> if (res != null) pendingMarginRes[i] = res }
        if (hasRootView()) applyPendingSpacing()
        return self
    }

    fun withLeftMarginRes(@DimenRes dimenRes: Int): C = withMarginsRes(left = dimenRes)
    fun withTopMarginRes(@DimenRes dimenRes: Int): C = withMarginsRes(top = dimenRes)
    fun withRightMarginRes(@DimenRes dimenRes: Int): C = withMarginsRes(right = dimenRes)
    fun withBottomMarginRes(@DimenRes dimenRes: Int): C = withMarginsRes(bottom = dimenRes)
    fun withHorizontalMarginsRes(@DimenRes dimenRes: Int): C = withMarginsRes(left = dimenRes, right = dimenRes)
    fun withVerticalMarginsRes(@DimenRes dimenRes: Int): C = withMarginsRes(top = dimenRes, bottom = dimenRes)

    fun withDefaultHorizontalMargins(): C = withHorizontalMarginsRes(R.dimen.margin_16)

    /** Margins in pixels; null keeps a side unchanged. */
    fun withMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null): C {
        val m = margins ?: IntArray(4) { -1 }
        listOf(left, top, right, bottom).forEachIndexed { i, px -> if (px != null) m[i] = px }
        margins = m
        if (hasRootView()) applyPendingSpacing()
        return self
    }

    /**
     * The view binding [B] of this component's root view, made on first read:
     * `val binding: XBinding by bind()`. [B] must have the generated static `bind(View)`.
     */
    inline fun <reified B : Any> bind(): Lazy<B> = lazy {
        B::class.java.getMethod("bind", View::class.java).invoke(null, rootView) as B
    }

    /** The coroutine scope of the screen showing this component (its view's lifecycle owner). */
    val lifecycleScope: LifecycleCoroutineScope
        get() = checkNotNull(rootView.findViewTreeLifecycleOwner()) { "${javaClass.simpleName} is not on a screen" }.lifecycleScope

    /** Paddings in pixels; null keeps a side unchanged. */
    fun withPadding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null): C {
        val view = _rootView
        val p = paddings ?: view?.let { intArrayOf(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom) } ?: IntArray(4) { -1 }
        listOf(left, top, right, bottom).forEachIndexed { i, px -> if (px != null) p[i] = px }
        paddings = p
        if (hasRootView()) applyPendingSpacing()
        return self
    }

    fun withHorizontalMargins(px: Int): C = withMargins(left = px, right = px)
    fun withTopPadding(px: Int): C = withPadding(top = px)
    fun withVerticalMargins(px: Int): C = withMargins(top = px, bottom = px)
    fun withHorizontalMarginRes(@DimenRes dimenRes: Int): C = withHorizontalMarginsRes(dimenRes)
    fun withVerticalMarginRes(@DimenRes dimenRes: Int): C = withVerticalMarginsRes(dimenRes)

    fun withLeftMargin(px: Int): C = withMargins(left = px)
    fun withTopMargin(px: Int): C = withMargins(top = px)
    fun withRightMargin(px: Int): C = withMargins(right = px)
    fun withBottomMargin(px: Int): C = withMargins(bottom = px)

    @JvmOverloads
    fun withPaddingsRes(
        @DimenRes left: Int? = null,
        @DimenRes top: Int? = null,
        @DimenRes right: Int? = null,
        @DimenRes bottom: Int? = null,
    ): C {
        listOf(left, top, right, bottom).forEachIndexed { i, res -> if (res != null) pendingPaddingRes[i] = res }
        if (hasRootView()) applyPendingSpacing()
        return self
    }

    fun withPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(dimenRes, dimenRes, dimenRes, dimenRes)
    fun withLeftPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(left = dimenRes)
    fun withTopPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(top = dimenRes)
    fun withRightPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(right = dimenRes)
    fun withBottomPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(bottom = dimenRes)
    fun withHorizontalPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(left = dimenRes, right = dimenRes)
    fun withVerticalPaddingRes(@DimenRes dimenRes: Int): C = withPaddingsRes(top = dimenRes, bottom = dimenRes)

    fun withDefaultHorizontalPadding(): C = withHorizontalPaddingRes(R.dimen.margin_16)

    internal fun applyPendingSpacing() {
        val view = _rootView ?: return
        val resources = view.resources
        if (pendingMarginRes.any { it != null }) {
            val m = margins ?: IntArray(4) { -1 }
            pendingMarginRes.forEachIndexed { i, res -> if (res != null) m[i] = resources.getDimensionPixelSize(res) }
            pendingMarginRes.fill(null)
            margins = m
        }
        if (pendingPaddingRes.any { it != null }) {
            val p = paddings ?: intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
            pendingPaddingRes.forEachIndexed { i, res -> if (res != null) p[i] = resources.getDimensionPixelSize(res) }
            pendingPaddingRes.fill(null)
            paddings = p
        }
        margins?.let { m ->
            view.setMargins(
                start = m[0].takeIf { it >= 0 },
                top = m[1].takeIf { it >= 0 },
                end = m[2].takeIf { it >= 0 },
                bottom = m[3].takeIf { it >= 0 },
            )
        }
        paddings?.let { p ->
            view.setPadding(
                p[0].takeIf { it >= 0 } ?: view.paddingLeft,
                p[1].takeIf { it >= 0 } ?: view.paddingTop,
                p[2].takeIf { it >= 0 } ?: view.paddingRight,
                p[3].takeIf { it >= 0 } ?: view.paddingBottom,
            )
        }
        Timber.v("%s spacing applied", javaClass.simpleName)
    }
}
