package com.syrino.android.contexts

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Something laid out on screen that has a lifecycle: its [viewContext] resolves resources with the
 * view's own theme, and work tied to it ends with its lifecycle.
 */
interface ContextResolver : LifecycleOwner {

    val viewContext: Context

    fun resolveString(@StringRes stringRes: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) viewContext.getString(stringRes) else viewContext.getString(stringRes, *formatArgs)

    companion object {

        /**
         * Hands every value of [flow] to [coroutine] on the main thread, from now until
         * [viewContext] is destroyed.
         */
        @JvmStatic
        fun <T> collectOnLifecycle(
            viewContext: LifecycleOwner,
            flow: Flow<T>,
            coroutine: suspend (T) -> Unit,
        ): Job =
            viewContext.lifecycleScope.launch {
                flow.collect { value -> coroutine(value) }
            }
    }
}
