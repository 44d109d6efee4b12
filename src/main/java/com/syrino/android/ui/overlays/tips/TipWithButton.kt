package com.syrino.android.ui.overlays.tips

import app.callbacks2.LazyValueSupplier
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.calnorex.MultiClickListener

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.views.CustomTextView

/**
 * A tip pointing at a spot of the screen: the screen dims except around [anchor], and a bubble
 * below the spot (above it when the spot is in the lower half) shows a message and a button. The
 * button, back or a tap outside closes it; the button also runs the callback.
 */
class TipWithButton : BaseOverlay() {

    private var message: MNString = MNString.EMPTY
    private var actionMessage: MNString = MNString.EMPTY
    private var anchor: TipTarget = TipTarget.empty()
    private var theme: ThemeData? = null
    private var callback: MNAction? = null

    override val layoutResource: Int = R.layout.overlay_tip_with_button

    override fun onInitializeLayout(view: View) {
        setBackgroundColor(DIM_COLOR)
        setCutoutTarget(anchor)
        overlayContainer.setOnClickListener { dismiss() }
        view.setOnClickListener { /* taps on the bubble stay in it */ }

        view.findViewById<CustomTextView>(R.id.tip_message)?.setText(message)
        view.findViewById<CustomTextView>(R.id.tip_action)?.apply {
            setText(actionMessage)
            theme?.let { setTextColor(it.linkColor) }
            setOnClickListener(MultiClickListener(this@TipWithButton, callback ?: MNAction { }, 5))
        }

        // The bubble's height is known only after layout: then it is put next to the spot.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val arrowFacingUp = LazyValueSupplier(this@TipWithButton, 19)() as Boolean
                val y = if (arrowFacingUp) anchor.y + anchor.height else anchor.y - view.height
                setOverlayY(y.coerceAtLeast(0).toFloat())
                val x = (anchor.targetCenterX - view.width / 2).coerceIn(0, (overlayContainer.width - view.width).coerceAtLeast(0))
                setOverlayX(x.toFloat())
            }
        })
    }

    companion object {
        /** Whether the bubble sits below its spot (pointing up at it). */
        const val ARG_ARROW_FACING_UP = "tip_arrow_facing_up"

        private val DIM_COLOR = Color.argb(153, 0, 0, 0)

        @JvmStatic
        @JvmOverloads
        fun create(
            message: MNString,
            anchor: TipTarget,
            actionMessage: MNString = MNString.fromStringRes(R.string.ok),
            theme: ThemeData? = null,
            callback: MNAction? = null,
        ): TipWithButton = TipWithButton().also { tip ->
            tip.message = message
            tip.actionMessage = actionMessage
            tip.anchor = anchor
            tip.theme = theme
            tip.callback = callback
            val screenHeight = anchor.targetView?.rootView?.height?.takeIf { it > 0 }
                ?: Resources.getSystem().displayMetrics.heightPixels
            val inUpperHalf = anchor.targetCenterY < screenHeight / 2
            tip.arguments = Bundle().apply { putBoolean(ARG_ARROW_FACING_UP, inUpperHalf) }
        }
    }
}
