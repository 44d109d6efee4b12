package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A list of [T] items drawn either by [MNAdapterDelegate]s ([bodyManager]) or by component
 * binders ([registerComponentBinder]), then a loading row while [infiniteLoadingProvider] has more
 * pages (binding it asks for the next page, an [R]) and an optional footer.
 */
open class MNAdapter<T, R>(
    private val infiniteLoadingProvider: InfiniteLoadingProvider<R>? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ComponentBinderRegistry<T> {

    val bodyManager = MNAdapterDelegateManager<T>()

    override val binders: MutableList<ComponentBinder<T, BaseComponent<*, *>>> = mutableListOf()

    /** The items shown, in order. */
    val dataList: MutableList<T> = mutableListOf()

    var footer: MNAdapterFooter? = null
        private set

    private var isLoadingMore = false

    /** Called when the list nears its end, to fetch the next page of a pageable source. */
    private var onNearEnd: (() -> Unit)? = null

    /** The owner and source of [attachSource], for [forceRefresh]. */
    private var attached: Pair<LifecycleOwner, ListIndexablePageableModel<T>>? = null

    fun setFooter(footer: MNAdapterFooter?) {
        this.footer = footer
        notifyDataSetChanged()
    }

    fun <C : BaseComponent<*, *>> registerComponentBinder(binder: ComponentBinder<T, C>) = register(binder)

    fun setData(items: List<T>) {
        dataList.clear()
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun addData(items: List<T>) {
        val start = dataList.size
        dataList.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    fun clearData() = setData(emptyList())

    /**
     * Shows [source]'s items for as long as [owner] lives: the list follows the source's item list
     * and asks its next-page strategy for more when the last item is bound.
     */
    fun attachSource(owner: LifecycleOwner, source: ListIndexablePageableModel<T>) {
        attached = owner to source
        owner.lifecycleScope.launch {
            snapshotFlow { source.items.toList() }.collect { setData(it) }
        }
        onNearEnd = {
            source.nextPageLoadStrategy?.let { strategy -> owner.lifecycleScope.launch { strategy.fetchMore() } }
        }
    }

    /**
     * Loads the attached source again from its first page; [onSuccess] or [onFailure] is told once
     * it is done. Without a pageable source the rows are only redrawn.
     */
    fun forceRefresh(onSuccess: MNAction?, onFailure: MNConsumer<CommandError>?) {
        val attached = attached
        val strategy = attached?.second?.nextPageLoadStrategy
        if (attached == null || strategy == null) {
            notifyDataSetChanged()
            onSuccess?.run()
            return
        }
        attached.second.clear()
        strategy.clear()
        attached.first.lifecycleScope.launch {
            when (val result = strategy.fetchMore()) {
                is PageLoadResult.Error -> onFailure?.accept(result.error)
                else -> onSuccess?.run()
            }
        }
    }

    private val showsLoadingRow: Boolean get() = infiniteLoadingProvider?.hasMore() == true

    private val footerPosition: Int get() = dataList.size + if (showsLoadingRow) 1 else 0

    /** The row at adapter [position] shows an item of [dataList] (the items come first). */
    fun isDataItem(position: Int): Boolean = position in dataList.indices

    /** The index in [dataList] of the item at adapter [position]. */
    fun getDataIndex(position: Int): Int = position

    override fun getItemCount(): Int = dataList.size + (if (showsLoadingRow) 1 else 0) + (if (footer != null) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        if (position >= dataList.size) {
            return if (showsLoadingRow && position == dataList.size) TYPE_LOADING else TYPE_FOOTER
        }
        val item = dataList[position]
        val delegateIndex = bodyManager.getDelegateIndex(item, position)
        if (delegateIndex >= 0) return TYPE_DELEGATE_BASE + delegateIndex
        val binderIndex = findBinderIndex(item)
        check(binderIndex >= 0) { "No delegate or binder draws item $position" }
        return TYPE_BINDER_BASE + binderIndex
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when {
        viewType == TYPE_LOADING -> infiniteLoadingProvider!!.getViewHolder()
        viewType == TYPE_FOOTER -> footer!!.onCreateViewHolder(parent)
        viewType >= TYPE_BINDER_BASE -> {
            val component = get(viewType - TYPE_BINDER_BASE).createComponent()
            val view = if (component.hasRootView()) component.rootView else component.createView(parent.context, parent)
            (view.parent as? ViewGroup)?.removeView(view)
            view.setTag(R.id.component_adapter_row, component)
            ComponentViewHolder(view)
        }
        else -> bodyManager[viewType - TYPE_DELEGATE_BASE].onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val viewType = getItemViewType(position)) {
            TYPE_LOADING -> loadMore()
            TYPE_FOOTER -> footer?.onBindViewHolder(holder)
            else -> {
                val item = dataList[position]
                if (viewType >= TYPE_BINDER_BASE) {
                    val component = holder.itemView.getTag(R.id.component_adapter_row) as BaseComponent<*, *>
                    get(viewType - TYPE_BINDER_BASE).populateComponent(component, item)
                } else {
                    bodyManager[viewType - TYPE_DELEGATE_BASE].onBindViewHolder(item, holder, position)
                }
                if (position == dataList.size - 1) onNearEnd?.invoke()
            }
        }
    }

    /** Asks the provider for the next page, once at a time. */
    private fun loadMore() {
        val provider = infiniteLoadingProvider ?: return
        if (isLoadingMore) return
        isLoadingMore = true
        provider.loadMore(
            MNConsumer { result ->
                isLoadingMore = false
                provider.onLoadSuccess(result)
                notifyItemChanged(footerPosition)
            },
            MNConsumer { error ->
                isLoadingMore = false
                Timber.w("Loading the next page failed: %s", error.message)
                provider.onLoadFailed(error)
            },
        )
    }

    private companion object {
        const val TYPE_LOADING = -1
        const val TYPE_FOOTER = -2
        const val TYPE_DELEGATE_BASE = 0
        const val TYPE_BINDER_BASE = 10_000
    }
}

/** An adapter for [source]'s items that lives as long as [owner] (see [MNAdapter.attachSource]). */
fun <T> MNAdapter(owner: LifecycleOwner, source: ListIndexablePageableModel<T>): MNAdapter<T, Unit> =
    MNAdapter<T, Unit>().also { it.attachSource(owner, source) }
