package com.syrino.android.ui.listeners

import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewParent

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.LogSubsystem

/**
 * An OnItemTouchListener for a horizontally-scrolling RecyclerView (or similar View)
 * that is nested within a vertically-scrolling parent.
 *
 * Its purpose is to help prevent conflicts when a user drags horizontally on the nested view.
 * If a horizontal drag is detected, it disallows the parent from intercepting
 * the touch event, allowing the horizontal drag to be exclusively handled by this nested view.
 *
 * @param onTouchChangedListener An optional consumer that is invoked when a touch event
 * is being actively consumed by this horizontal nested view (true) or when it's finished (false).
 */
class HorizontalRecyclerViewNestedScrollListener(
    private val onTouchChangedListener: MNConsumer<Boolean>?
) : RecyclerView.OnItemTouchListener {

    private var downX: Float = 0f
    private var downY: Float = 0f
    private var potentialDrag: Boolean = false // True if ACTION_DOWN occurred and no resolution yet
    private var childConsuming: Boolean = false  // True if horizontal drag is confirmed
    private var touchSlop: Int = -1 // Resolved lazily from the RecyclerView's context

    override fun onInterceptTouchEvent(
        recyclerView: RecyclerView,
        event: MotionEvent
    ): Boolean {
        // The slop is read once and cached, since the context is only available from the first
        // event; -1 marks it as not yet resolved.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(recyclerView.context).scaledTouchSlop
        }
        LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: Intercept - action: ${event.actionMasked}, potentialDrag: $potentialDrag, childConsuming: $childConsuming")
        val parentView: ViewParent? = recyclerView.parent // Store parent for cleaner access

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                potentialDrag = true // A potential drag is starting
                childConsuming = false    // Reset childConsuming at the start of any new touch sequence

                // The parent is blocked from the very first DOWN, so it cannot steal the gesture
                // before the direction is known; a vertical move releases it again below.
                parentView?.requestDisallowInterceptTouchEvent(true)
                // Listeners hear true on every DOWN, even for taps, and hear false after a vertical
                // resolution or at an UP/CANCEL that ends a horizontal drag or an unresolved touch.
                onTouchChangedListener?.accept(true) // Signal that horizontal drag *might* be happening
                LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: DOWN - Potential drag, Disallow(true), Listener(true)")
            }
            MotionEvent.ACTION_MOVE -> {
                // Once resolved either way, potentialDrag stays false until the next DOWN, so
                // direction is decided only once per gesture.
                if (potentialDrag) { // Only process if we are in a potential drag state (after ACTION_DOWN)
                    val dx = event.x - downX
                    val dy = event.y - downY

                    // Until either axis passes the slop, nothing is decided and the parent remains
                    // blocked from the DOWN.
                    if (kotlin.math.abs(dx) > touchSlop || kotlin.math.abs(dy) > touchSlop) {
                        // A tie such as dx = 10, dy = -10 counts as vertical, because the
                        // comparison is strict.
                        if (kotlin.math.abs(dx) > kotlin.math.abs(dy)) {
                            childConsuming = true // Horizontal drag confirmed, this listener claims the event
                            potentialDrag = false // Resolved to a horizontal drag, no longer 'potential'
                            LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: MOVE - Gesture is HORIZONTAL. Child consuming.")
                            // DO NOT return true here. Let the event be passed to this RecyclerView's
                            // onTouchEvent to actually handle the fling.
                            return false // Prevent parent from intercepting, will be passed to child's onTouchEvent
                        } else {
                            // Vertical drag detected.
                            LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: MOVE - Gesture is VERTICAL. Allowing parent intercept.")
                            // After a vertical resolution childConsuming stays false, so later
                            // MOVEs do nothing and the parent is free to take over the scroll.
                            parentView?.requestDisallowInterceptTouchEvent(false)
                            onTouchChangedListener?.accept(false)
                            potentialDrag = false // Reset potential drag state
                            return false          // Allow parent to intercept.
                        }
                    }
                } else if (childConsuming) {
                    // If a horizontal drag was already confirmed in a previous MOVE event,
                    // ensure the parent continues to be disallowed from intercepting.
                    parentView?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: UP/CANCEL - childIsConsuming was: $childConsuming, potentialDrag was: $potentialDrag")
                // Releasing the block on every UP/CANCEL keeps a finished horizontal drag from
                // leaving the parent unable to intercept on the next gesture.
                parentView?.requestDisallowInterceptTouchEvent(false) // Always allow parent to intercept on UP/CANCEL
                // A confirmed horizontal drag, or a tap or short touch that never passed the slop,
                // sends false here to answer the true from DOWN.
                if (childConsuming || potentialDrag) { // If this listener was handling or still resolving the touch
                    onTouchChangedListener?.accept(false) // Signal that horizontal drag handling is finished
                }
                potentialDrag = false // Reset states for the next sequence
                childConsuming = false
            }
        }
        // Returning false on every path means this listener never takes the gesture itself and
        // only changes whether the parent may intercept.
        return false // This listener is observing. touches will be passed down eventually.
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        LogSubsystem.MAIN_SCREEN_SCROLL.log("HRVNestedScrollListener: onRequestDisallowInterceptTouchEvent called with: $disallowIntercept")}
}
