package com.syrino.android.models.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.syrino.android.TechDebt
import timber.log.Timber

/**
 * Short messages to the user. The style (default, success, neutral, warning, error) sets how
 * long the message stays and is logged with it.
 */
class ToastUtil {
    companion object {

        @JvmStatic
        fun showDefault(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_DEFAULT)

        @JvmStatic
        fun showDefault(message: String) = show(message, STYLE_DEFAULT)

        @JvmStatic
        fun showSuccess(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_SUCCESS)

        @JvmStatic
        fun showSuccess(message: String) = show(message, STYLE_SUCCESS)

        @JvmStatic
        fun showNeutral(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_NEUTRAL)

        @JvmStatic
        fun showNeutral(message: String) = show(message, STYLE_NEUTRAL)

        @JvmStatic
        fun showWarning(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_WARNING)

        @JvmStatic
        fun showWarning(message: String) = show(message, STYLE_WARNING)

        @JvmStatic
        fun showError(@StringRes messageRes: Int) = show(TechDebt.resolveString(messageRes), STYLE_ERROR)

        @JvmStatic
        fun showError(message: String) = show(message, STYLE_ERROR)

        const val STYLE_DEFAULT = "default"
        const val STYLE_SUCCESS = "success"
        const val STYLE_NEUTRAL = "neutral"
        const val STYLE_WARNING = "warning"
        const val STYLE_ERROR = "error"

        /** Shows [message] on the main thread; warnings and errors stay longer. */
        @JvmStatic
        fun show(message: String, style: String) {
            if (message.isBlank()) return
            Timber.d("Toast [%s]: %s", style, message)
            val duration = if (style == STYLE_WARNING || style == STYLE_ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            val showToast = Runnable { Toast.makeText(TechDebt.getContext(), message, duration).show() }
            if (Looper.myLooper() == Looper.getMainLooper()) showToast.run()
            else Handler(Looper.getMainLooper()).post(showToast)
        }
    }
}
