package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.snapshotFlow

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list whose rows are components: each item goes to the first registered [ComponentBinder] that
 * claims it, which builds the row's component and fills it. A [searchValue] keeps only the items
 * whose text contains it. Optional header and footer rows sit around the data rows.
 */
open class ComponentAdapter(items: List<Any?> = emptyList()) :
    RecyclerView.Adapter<ComponentViewHolder>(), ComponentBinderRegistry<Any?> {

    enum class PaginationDirection { FORWARD, BACKWARDS }

    override val binders: MutableList<ComponentBinder<Any?, BaseComponent<*, *>>> = mutableListOf()

    private val source = items.toMutableList()
    private var shown: List<Any?> = source.toList()

    private var headerType = TYPE_HEADER
    private var footerType = TYPE_FOOTER

    var header: BaseComponent<*, *>? = null
        set(value) {
            if (value !== field) headerType -= 2
            field = value
            notifyDataSetChanged()
        }

    var footer: BaseComponent<*, *>? = null
        private set

    /** Filters the rows by text; blank shows every item. */
    var searchValue: String = ""
        set(value) {
            field = value
            applySearch()
            notifyDataSetChanged()
        }

    val isSourceEmpty: Boolean get() = source.isEmpty()

    private val headerCount: Int get() = if (header != null) 1 else 0

    /** Adapter position of the first data row (after the header, when there is one). */
    val firstDataItemIndex: Int get() = headerCount

    /** Adapter position of the last data row (-1 without data). */
    val lastDataItemIndex: Int get() = headerCount + shown.size - 1

    fun <T, C : BaseComponent<*, *>> registerComponentBinder(binder: ComponentBinder<T, C>) {
        @Suppress("UNCHECKED_CAST")
        register(binder as ComponentBinder<Any?, C>)
    }

    fun setItems(items: List<Any?>) {
        source.clear()
        source.addAll(items)
        applySearch()
        notifyDataSetChanged()
    }

    /** Replaces the rows without telling the list; the caller reports what changed. */
    protected fun replaceItemsSilently(items: List<Any?>) {
        source.clear()
        source.addAll(items)
        applySearch()
    }

    fun setFooter(component: BaseComponent<*, *>?) {
        if (component !== footer) footerType -= 2
        footer = component
        notifyDataSetChanged()
    }

    private var pagingScope: CoroutineScope? = null
    private var pagingSource: IndexablePageableModel<*>? = null

    /**
     * Loads [pagingSource]'s next page and shows its items; [onSuccess] or [onFailure] is told how
     * it went. Nothing happens without a paging source, or while a page is loading.
     */
    private fun fetchNextPage(onSuccess: MNAction?, onFailure: MNConsumer<CommandError>?) {
        val source = pagingSource ?: return
        val strategy = source.nextPageLoadStrategy ?: return
        val scope = pagingScope ?: return
        scope.launch {
            when (val result = strategy.fetchMore()) {
                is PageLoadResult.Error -> onFailure?.accept(result.error)
                // Nothing was loaded (no more pages, or one is loading): redrawing would bind the
                // last rows again and ask again, without end.
                PageLoadResult.NoOp -> Unit
                else -> {
                    setItems(source.toList())
                    onSuccess?.run()
                }
            }
        }
    }

    /**
     * Loads the list again from its first page (a list made by [create] from a paging source);
     * [onSuccess] or [onFailure] is told once it is done. Other lists are only redrawn.
     */
    open fun forceRefresh(onSuccess: MNAction?, onFailure: MNConsumer<CommandError>?) {
        val source = pagingSource
        if (source == null || source is ListIndexablePageableModel<*> || source.nextPageLoadStrategy == null) {
            notifyDataSetChanged()
            onSuccess?.run()
            return
        }
        source.clear()
        setItems(emptyList())
        fetchNextPage(onSuccess, onFailure)
    }

    /** Empties the list. */
    fun reset() = setItems(emptyList())

    fun isDataItem(position: Int): Boolean = position - headerCount in shown.indices

    fun getDataIndex(position: Int): Int = position - headerCount

    private fun applySearch() {
        val term = searchValue.trim()
        shown = if (term.isEmpty()) source.toList() else source.filter { it.toString().contains(term, ignoreCase = true) }
    }

    override fun getItemCount(): Int = headerCount + shown.size + (if (footer != null) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        header != null && position == 0 -> headerType
        isDataItem(position) -> findBinderIndex(shown[getDataIndex(position)])
        else -> footerType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
        val component = when (viewType) {
            headerType -> header!!
            footerType -> footer!!
            else -> get(viewType).createComponent()
        }
        // A data row's component is drawn at its first bind, once its binder has filled the model
        // (cards read their host and card while they set up): until then the row is an empty slot.
        val view = when {
            component.hasRootView() -> component.rootView
            viewType >= 0 -> FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            else -> component.createView(parent.context, parent)
        }
        (view.parent as? ViewGroup)?.removeView(view)
        view.setTag(TAG_COMPONENT, component)
        return ComponentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        if (!isDataItem(position)) return
        val data = shown[getDataIndex(position)]
        val binder = findBinder(data) ?: return
        @Suppress("UNCHECKED_CAST")
        val component = holder.itemView.getTag(TAG_COMPONENT) as BaseComponent<*, *>
        binder.populateComponent(component, data)
        if (!component.hasRootView()) {
            val slot = holder.itemView as ViewGroup
            val view = component.createView(slot.context, slot)
            // The slot takes the row's own size, so rows keep the width and height they ask for.
            view.layoutParams?.let { slot.layoutParams = RecyclerView.LayoutParams(it.width, it.height) }
            slot.addView(view)
        } else {
            // A reused row is drawn again with the item it now holds.
            component.renderAndPopulate()
        }
        // A feed card's change binds its row again and draws it, while the row shows the card.
        holder.follow(data as? FeedCard, MNAction { binder.populateComponent(component, data); component.renderAndPopulate() })
        // A paging source loads its next page as the end of the list comes into view.
        if (pagingSource != null && getDataIndex(position) >= shown.size - PAGE_AHEAD) fetchNextPage(null, null)
    }

    /** A recycled row follows no card. */
    override fun onViewRecycled(holder: ComponentViewHolder) = holder.follow(null, null)

    companion object {
        /**
         * A list of [source]'s items for as long as [scope] lives. A list source is followed: its
         * rows are set again whenever its items change. A source that loads its own pages gets
         * its first page now and the next one each time a row near the end is shown. The rows are
         * built in the list's own context when shown, so [context] is not kept.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(scope: CoroutineScope, source: IndexablePageableModel<*>, context: Context): ComponentAdapter {
            val adapter = ComponentAdapter(source.toList())
            adapter.pagingScope = scope
            adapter.pagingSource = source
            if (source is ListIndexablePageableModel<*>) {
                scope.launch {
                    snapshotFlow { source.items.toList() }.collect { adapter.setItems(it) }
                }
            } else {
                adapter.fetchNextPage(null, null)
            }
            return adapter
        }

        /** The next page is asked for when this many rows are left below the one shown. */
        private const val PAGE_AHEAD = 3
        private const val TYPE_HEADER = -2
        private const val TYPE_FOOTER = -3
        private val TAG_COMPONENT = com.syrino.android.R.id.component_adapter_row
    }
}
