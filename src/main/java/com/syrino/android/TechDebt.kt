package com.syrino.android

import android.content.Context
import androidx.annotation.StringRes

/**
 * Static access to the application context for code that has no context of its own. New code
 * should take a context instead; the application attaches itself here in onCreate.
 */
object TechDebt {

    private var appContext: Context? = null

    @JvmStatic
    fun attach(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context =
        checkNotNull(appContext) { "TechDebt.attach(context) must run in Application.onCreate first" }

    @JvmStatic
    fun resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) getContext().getString(stringRes) else getContext().getString(stringRes, *formatArgs)
}
