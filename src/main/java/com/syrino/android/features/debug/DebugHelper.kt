package com.syrino.android.features.debug

import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.app.managers.AppUtil

/** Developer aids: stack dumps for the log and, in debug builds, a build label over the screens. */
object DebugHelper {

    private const val DEBUG_VIEW_TAG = "DebugHelper::label"

    /** The caller's stack, one frame a line, without the frames of this call itself. */
    @JvmStatic
    fun getStackTrace(): String =
        // 0 is Thread.getStackTrace, 1 is this function.
        Thread.currentThread().stackTrace.drop(2).joinToString("\n") { "\tat $it" }

    /**
     * Debuggable builds only: puts a small label with version and build number over the screens in
     * [container], once per container. It takes no touches.
     */
    @JvmStatic
    fun initDebugView(container: FrameLayout) {
        val debuggable = container.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (!debuggable || container.findViewWithTag<TextView>(DEBUG_VIEW_TAG) != null) return
        val label = TextView(container.context).apply {
            tag = DEBUG_VIEW_TAG
            text = "${AppUtil.getVersion()} (${AppUtil.getBuildNumber()})"
            textSize = 9f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(128, 0, 0, 0))
            val padding = (2 * resources.displayMetrics.density).toInt()
            setPadding(padding * 2, padding, padding * 2, padding)
            isClickable = false
            isFocusable = false
            elevation = 100f
        }
        container.addView(
            label,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.END
            )
        )
    }
}
