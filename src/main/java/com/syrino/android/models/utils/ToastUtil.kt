package com.syrino.android.models.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Short messages to the user. The style (default, success, neutral, warning, error) sets how
 * long the message stays and is logged with it. A message with an action to run on a tap shows
 * as a popup over the top of the screen (a system toast can't be tapped).
 */
class ToastUtil {
    companion object {

        @JvmStatic
        fun showDefault(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_DEFAULT)

        @JvmStatic
        fun showDefault(message: String) = show(message, STYLE_DEFAULT)

        @JvmStatic
        fun showDefault(message: MNString) = show(resolve(message), STYLE_DEFAULT)

        @JvmStatic
        fun showSuccess(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_SUCCESS)

        @JvmStatic
        fun showSuccess(message: String) = show(message, STYLE_SUCCESS)

        @JvmStatic
        fun showSuccess(message: MNString) = show(resolve(message), STYLE_SUCCESS)

        @JvmStatic
        fun showNeutral(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_NEUTRAL)

        @JvmStatic
        fun showNeutral(message: String) = show(message, STYLE_NEUTRAL)

        @JvmStatic
        fun showNeutral(message: MNString) = show(resolve(message), STYLE_NEUTRAL)

        @JvmStatic
        fun showWarning(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_WARNING)

        @JvmStatic
        fun showWarning(message: String) = show(message, STYLE_WARNING)

        @JvmStatic
        fun showWarning(message: MNString) = show(resolve(message), STYLE_WARNING)

        @JvmStatic
        fun showError(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_ERROR)

        @JvmStatic
        fun showError(message: String) = show(message, STYLE_ERROR)

        @JvmStatic
        fun showError(message: MNString) = show(resolve(message), STYLE_ERROR)

        /** The error's own message; the generic one when the error has none. */
        @JvmStatic
        fun showError(error: CommandError?) {
            val message = error?.message
            if (message.isNullOrBlank()) showError(R.string.error_generic) else showError(message)
        }

        /**
         * Shows [message] in the style named by [style] (one of the STYLE_ names, as web pages
         * send them; an unknown name shows the default style). With [onClick], a tap on the
         * message runs it.
         */
        @JvmStatic
        @JvmOverloads
        fun showStyle(message: String?, style: String?, onClick: MNAction? = null) {
            val known = style?.lowercase()?.takeIf { it in STYLES } ?: STYLE_DEFAULT
            if (onClick == null) show(message.orEmpty(), known) else showPopup(message.orEmpty(), known, onClick)
        }

        @JvmStatic
        @JvmOverloads
        fun showStyle(message: MNString, style: String?, onClick: MNAction? = null) =
            showStyle(resolve(message), style, onClick)

        const val STYLE_DEFAULT = "default"
        const val STYLE_SUCCESS = "success"
        const val STYLE_NEUTRAL = "neutral"
        const val STYLE_WARNING = "warning"
        const val STYLE_ERROR = "error"

        private val STYLES = setOf(STYLE_DEFAULT, STYLE_SUCCESS, STYLE_NEUTRAL, STYLE_WARNING, STYLE_ERROR)

        private const val SHORT_MILLIS = 2000L
        private const val LONG_MILLIS = 3500L

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The tappable message on screen, if any; dismissing it takes it away early. */
        @JvmStatic
        var popupWindow: PopupWindow? = null
            private set

        private fun resolve(message: MNString): String = message.get(TechDebt.getContext())

        private fun durationMillis(style: String): Long =
            if (style == STYLE_WARNING || style == STYLE_ERROR) LONG_MILLIS else SHORT_MILLIS

        /** Shows [message] on the main thread; warnings and errors stay longer. */
        @JvmStatic
        fun show(message: String, style: String) {
            if (message.isBlank()) return
            Timber.d("Toast [%s]: %s", style, message)
            val duration = if (style == STYLE_WARNING || style == STYLE_ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            runOnMain { Toast.makeText(TechDebt.getContext(), message, duration).show() }
        }

        /**
         * Shows [message] as a popup at the top of the main screen; a tap dismisses it and runs
         * [onClick]. Without a main screen it falls back to a plain toast (and the action is lost).
         */
        private fun showPopup(message: String, style: String, onClick: MNAction) =
            showPopup(message, style, onClick, Color.WHITE, backgroundColor(style))

        /**
         * Shows [message] in [textColor] on [backgroundColor] as a popup at the top of the main
         * screen (as [showStyle] does with an action); a tap dismisses it and runs [onClick].
         */
        @JvmStatic
        fun showCustom(message: String, textColor: MNColor, backgroundColor: MNColor, onClick: MNAction) {
            val context = TechDebt.getContext()
            showPopup(message, STYLE_DEFAULT, onClick, textColor.get(context), backgroundColor.get(context))
        }

        private fun showPopup(message: String, style: String, onClick: MNAction, textArgb: Int, backgroundArgb: Int) {
            if (message.isBlank()) return
            Timber.d("Toast popup [%s]: %s", style, message)
            runOnMain {
                if (!MBApplication.isMainActivityInitialized) {
                    show(message, style)
                    return@runOnMain
                }
                val activity = MBApplication.mainActivity
                val anchor = activity.window?.decorView
                if (activity.isFinishing || anchor == null || anchor.windowToken == null) {
                    show(message, style)
                    return@runOnMain
                }
                popupWindow?.dismiss()
                val density = activity.resources.displayMetrics.density
                val padding = (16 * density).toInt()
                val view = TextView(activity).apply {
                    text = message
                    setTextColor(textArgb)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4)
                    background = GradientDrawable().apply {
                        cornerRadius = 8 * density
                        setColor(backgroundArgb)
                    }
                }
                val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
                popup.isOutsideTouchable = false
                popup.setOnDismissListener { if (popupWindow === popup) popupWindow = null }
                view.setOnClickListener {
                    popup.dismiss()
                    onClick.run()
                }
                popupWindow = popup
                popup.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, (48 * density).toInt())
                mainHandler.postDelayed({ if (popup.isShowing) popup.dismiss() }, durationMillis(style))
            }
        }

        private fun backgroundColor(style: String): Int = when (style) {
            STYLE_SUCCESS -> 0xFF2E7D32.toInt()
            STYLE_WARNING -> 0xFFB26A00.toInt()
            STYLE_ERROR -> 0xFFC62828.toInt()
            STYLE_NEUTRAL -> 0xFF5C5C66.toInt()
            else -> 0xFF1F1F23.toInt()
        }

        private fun runOnMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }
    }
}
