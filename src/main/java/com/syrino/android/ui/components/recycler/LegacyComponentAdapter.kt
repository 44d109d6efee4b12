package com.syrino.android.ui.components.recycler

import android.content.Context
import androidx.lifecycle.coroutineScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The older component list: the same rows as [ComponentAdapter] with a header and footer, kept
 * for the screens that still build it. Made by [create] it shows a pageable source's items and
 * can fetch them again from the first page ([forceRefresh]).
 */
open class LegacyComponentAdapter(items: List<Any?> = emptyList()) : ComponentAdapter(items) {

    private var handler: SubscriptionHandler? = null
    private var pageable: IndexablePageableModel<*>? = null

    /**
     * Fetches the source again from its first page and shows what came; [onSuccess] or
     * [onFailure] is told once it is done. Without a source the rows are only redrawn.
     */
    override fun forceRefresh(onSuccess: MNAction?, onFailure: MNConsumer<CommandError>?) {
        val source = pageable
        val strategy = source?.nextPageLoadStrategy
        if (source == null || strategy == null) {
            source?.let { setItems(it.toList()) } ?: notifyDataSetChanged()
            onSuccess?.run()
            return
        }
        source.clear()
        strategy.clear()
        val scope = handler?.lifecycle?.coroutineScope ?: MainScope()
        scope.launch {
            when (val result = strategy.fetchMore()) {
                is PageLoadResult.Error -> onFailure?.accept(result.error)
                else -> {
                    setItems(source.toList())
                    onSuccess?.run()
                }
            }
        }
    }

    /**
     * Shows [newSource]'s items from now on (e.g. a filtered list) without telling the list; the
     * caller reports the changed rows.
     */
    fun updateSource(newSource: IndexablePageableModel<*>) {
        pageable = newSource
        replaceItemsSilently(newSource.toList())
    }

    companion object {
        /**
         * A list of [source]'s items, refreshed in [handler]'s lifecycle. The rows are built in
         * the list's own context when shown, so [context] is not kept.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(handler: SubscriptionHandler, source: IndexablePageableModel<*>, context: Context): LegacyComponentAdapter {
            return LegacyComponentAdapter(source.toList()).also {
                it.handler = handler
                it.pageable = source
            }
        }
    }
}
