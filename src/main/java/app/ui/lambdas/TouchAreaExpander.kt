package app.ui.lambdas

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * Grows the hit area of [childView] by the given margins and installs it as [parentView]'s touch delegate.
 */
class TouchAreaExpander(
  val childView: View,
  val topMargin: MNDimen?,
  val leftMargin: MNDimen?,
  val bottomMargin: MNDimen?,
  val rightMargin: MNDimen?,
  val parentView: View
) : Runnable {
  /**
   * Needs childView to be laid out, since getHitRect reads its current bounds in parentView's
   * coordinates.
   */
  override fun run() {
    val touchRect = Rect()
    childView.getHitRect(touchRect)
    // A null margin leaves that side unchanged; top and left shrink, bottom and right grow.
    touchRect.top -= topMargin?.get(childView.context) ?: 0
    touchRect.left -= leftMargin?.get(childView.context) ?: 0
    touchRect.bottom += bottomMargin?.get(childView.context) ?: 0
    touchRect.right += rightMargin?.get(childView.context) ?: 0
    // Replaces any existing delegate, so only one expanded child per parent stays active.
    parentView.touchDelegate = TouchDelegate(touchRect, childView)
  }
}
