/*
 * Holds a serializable screen rectangle that a tip points at, and optionally the view it came
 * from. fromRect grows a rectangle by spacing_tiny on every side. It clamps x and y at 0 and caps
 * the width and height at the screen size. fromView starts from the view's global visible rect,
 * raises its top by cutout_top_padding and keeps the view. bringTargetViewFront saves the view's
 * translation Z before raising it, and resetTargetViewBack restores that saved value.
 */
package com.syrino.android.ui.overlays.tips

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat

import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.extensions.resolveDimen

import java.io.Serializable

import kotlin.math.max
import kotlin.math.min

class TipTarget private constructor() : Serializable {
    var x: Int = 0
        private set
    var y: Int = 0
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var targetView: View? = null
        private set

    private var targetZOrder: Float = 0f

    /**
     * Integer division: with x = 10 and width = 25, the center is 12 + 10 = 22.
     */
    val targetCenterX: Int
        get() = width / 2 + x

    val targetCenterY: Int
        get() = height / 2 + y

    fun bringTargetViewFront() {
        targetView?.also { view ->
            targetZOrder = ViewCompat.getTranslationZ(view)
            ViewCompat.setTranslationZ(view, HIGH_Z_ORDER)
        }
    }

    /**
     * Without an earlier bringTargetViewFront, targetZOrder is still 0, so Z becomes 0.
     */
    fun resetTargetViewBack() {
        targetView?.also { view ->
            ViewCompat.setTranslationZ(view, targetZOrder)
        }
    }

    companion object {
        private const val HIGH_Z_ORDER = 9999.0f

        @JvmStatic
        fun empty() = TipTarget()

        @JvmStatic
        fun fromRect(context: Context, rect: Rect): TipTarget {
            val target = TipTarget()

            // Increase area of target
            val offset = context.resolveDimen(R.dimen.spacing_tiny)
            // With left = 5 and an offset of 8, x becomes max(-3, 0) = 0. The width still grows by
            // 16.
            target.x = max(rect.left - offset, 0)
            target.y = max(rect.top - offset, 0)
            target.width = min(rect.width() + offset * 2, Config.getScreenWidth(context))
            target.height =
                    min(rect.height() + offset * 2, Config.getScreenHeight(context))
            return target
        }

        @JvmStatic
        fun fromView(view: View): TipTarget {
            val rect = Rect()
            // The rect is filled in window-global coordinates.
            view.getGlobalVisibleRect(rect)

            // Move the top up by the cutout's top padding.
            rect.top -= view.resolveDimen(R.dimen.cutout_top_padding)
            // targetView has a private setter, so it is assigned here, inside the class.
            return fromRect(view.context, rect).also { it.targetView = view }
        }
    }
}
