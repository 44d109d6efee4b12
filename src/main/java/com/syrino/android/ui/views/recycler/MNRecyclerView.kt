package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.extensions.iff
import com.syrino.android.presenters.utils.Log
import timber.log.Timber

/**
 * Each side's fading edge can be switched off on its own while the view-wide vertical or
 * horizontal flag stays on for the other sides.
 */
open class MNRecyclerView : RecyclerView {
  companion object {
    /**
     * Fading edge strength reported for an edge that is turned off
     */
    const val NO_EDGE_STRENGTH = 0f
  }

  /**
   * Disabling these turns off the top or bottom fading edge; they only fade while isVerticalFadingEdgeEnabled is true
   */
  var isTopEdgeEnabled = true
  var isBottomEdgeEnabled = true

  /**
   * Disabling these turns off the left or right fading edge; they only fade while isHorizontalFadingEdgeEnabled is true
   */
  var isLeftEdgeEnabled = true
  var isRightEdgeEnabled = true

  /**
   * While false the list leaves touches to its rows (a row scrolling by itself keeps them).
   */
  var isTouchInterceptEnabled = true

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

  override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
    return isTouchInterceptEnabled && super.onInterceptTouchEvent(e)
  }

  /**
   * Returning NO_EDGE_STRENGTH draws no fade on this edge; otherwise the RecyclerView strength is
   * passed through unchanged.
   */
  override fun getBottomFadingEdgeStrength(): Float {
    return (isBottomEdgeEnabled && isVerticalFadingEdgeEnabled).iff(super.getBottomFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  override fun getLeftFadingEdgeStrength(): Float {
    return (isLeftEdgeEnabled && isHorizontalFadingEdgeEnabled).iff(super.getLeftFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  override fun getRightFadingEdgeStrength(): Float {
    return (isRightEdgeEnabled && isHorizontalFadingEdgeEnabled).iff(super.getRightFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  /**
   * Both flags must be true, so clearing isVerticalFadingEdgeEnabled hides the top edge even when
   * isTopEdgeEnabled is still true.
   */
  override fun getTopFadingEdgeStrength(): Float {
    return (isTopEdgeEnabled && isVerticalFadingEdgeEnabled).iff(super.getTopFadingEdgeStrength(), NO_EDGE_STRENGTH)
  }

  /**
   * Only NullPointerException is caught; any other exception thrown during detach still propagates
   * to the caller.
   */
  override fun onDetachedFromWindow() {
    //A null pointer thrown while detaching is only logged, not rethrown
    try {
      super.onDetachedFromWindow()
    } catch (e: NullPointerException) {
      Timber.w(Log.getStackTrace(e))
    }
  }
}
