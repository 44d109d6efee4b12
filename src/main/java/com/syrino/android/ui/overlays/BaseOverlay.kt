/*
 * A full-screen dialog base that places a subclass's layout inside a CutoutLayout container, which
 * can dim the screen and cut out a tip target. onCreateView builds the container, inflates
 * layoutResource into it, binds views against the container and then passes the inflated view to
 * onInitializeLayout. The companion's activeInstance blocks show() while it is set, and dismiss()
 * clears it. The setters act on views built in onCreateView, so overlayContainer must not be
 * touched before that runs.
 */
package com.syrino.android.ui.overlays

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import butterknife.ButterKnife

import com.syrino.android.R
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.views.CutoutLayout

abstract class BaseOverlay : MBDialog() {
    lateinit var overlayContainer: CutoutLayout
        private set
    var overlayView: View? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SyriNo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        overlayContainer = inflater.inflate(R.layout.overlay_container, container, false) as CutoutLayout
        overlayView = inflater.inflate(layoutResource, overlayContainer, false)

        // addView throws if the view already has a parent, so any existing parent is detached
        // first.
        if(overlayView?.parent is ViewGroup) {
            (overlayView?.parent as ViewGroup).removeView(overlayView)
        }

        overlayContainer.addView(overlayView)
        // Views are bound against the container once the inflated layout is inside it.
        mUnbinder = ButterKnife.bind(this, overlayContainer)

        // overlayView was assigned just above, so the non-null assertion holds here.
        onInitializeLayout(overlayView!!)

        return overlayContainer
    }

    /**
     * Stays false until onCreateView has inflated the layout.
     */
    override fun isViewAvailable(): Boolean = this.overlayView != null

    abstract val layoutResource: Int

    abstract fun onInitializeLayout(view: View)

    /**
     * overlayContainer is lateinit, so this and setCutoutTarget throw before onCreateView has run.
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        overlayContainer.setBackgroundColor(color)
    }

    fun setCutoutTarget(target: TipTarget) {
        overlayContainer.setCutout(target)
    }

    fun setOverlayX(xPosition: Float) {
        overlayView?.x = xPosition
    }

    fun setOverlayY(yPosition: Float) {
        overlayView?.y = yPosition
    }

    override fun dismiss() {
        super.dismiss()

        activeInstance = null
    }

    /**
     * activeInstance is set before the fragment is shown, so a second call made before dismiss()
     * returns early.
     */
    override fun show() {
        if (activeInstance != null)
            return

        activeInstance = this

        // The cast throws ClassCastException if the main activity is not a FragmentActivity.
        val mainActivity = MBApplication.mainActivity as FragmentActivity

        show(mainActivity.supportFragmentManager)
    }

    /**
     * Going through dismiss() also frees the activeInstance slot.
     */
    override fun onBackPressed() {
        dismiss()
    }

    companion object {
        var activeInstance: MBDialog? = null

        @JvmStatic
        val isShowing: Boolean
            get() = activeInstance.isNotNull()
    }
}
