package com.syrino.android.ui.components

import app.callbacks.IndexedCallback
import app.callbacks2.DispatchingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.presenters.utils.ParallelExecutor
import kotlin.jvm.internal.Ref

/**
 * Renders a [ListCreatorContainerModel]: one row per item, each the item's component ([T], made
 * by [itemFactory]) beside a remove button, and an add button under the rows. Adding goes through
 * [IndexedCallback] kind 28 (the size bounds and the focus on the new row), removing through
 * [DispatchingConsumer] kind 2.
 */
class ListCreatorContainerComponent<T : BaseComponent<*, *>>(
    model: ListCreatorContainerModel,
    private val itemFactory: MNResult<*>,
) : BaseCompositeComponent<ListCreatorContainerComponent<T>, ListCreatorContainerModel>(model) {

    val addButton: LegacyButtonComponent =
        LegacyButtonComponent.create(R.string.list_creator_add_item, ifDarkLight(LegacyButtonStyle.OUTLINE_G6, LegacyButtonStyle.OUTLINE_NETWORK))

    override fun onSetupComponents() {
        if (model.addButtonText.isNotBlank()) addButton.model.setTitle(model.addButtonText)
        addButton.model.setOnClickHandler(MNConsumer {
            model.signalNewButtonClicked()
            onAddClicked()
        })
        addComponent(addButton)
    }

    override fun onRenderLayout() {
        addButton.model.markEnabled(!model.hasMaxSize() || getItemCount() < model.maxSize)
    }

    override fun onPopulateView() {}

    /** The rows, in order. */
    private val rows: List<HorizontalSplitContainerComponent>
        get() = components.filterIsInstance<HorizontalSplitContainerComponent>()

    fun getItemCount(): Int = rows.size

    /** The rows (the add button not counted). */
    fun componentCount(): Int = getItemCount()

    /** Every component: the rows and the add button after them. */
    fun size(): Int = components.size

    /**
     * The add button: at [ListCreatorContainerModel.maxSize] rows only says so; otherwise adds a
     * row and moves focus into it. Reaching past the minimum gives the rows kept so far their
     * remove buttons.
     */
    private fun onAddClicked() {
        if (model.hasMaxSize() && getItemCount() >= model.maxSize) {
            ToastUtil.showNeutral(model.maxItemReachedText.get(viewContext))
            return
        }
        if (model.hasMinSize() && getItemCount() == model.minSize) {
            rows.take(model.minSize).forEach { it.rightComponent?.model?.toggleGone(false) }
        }
        addItem(true)
    }

    /** Adds a row at the end, above the add button; [requestFocus] moves focus into it. */
    fun addItem(requestFocus: Boolean): T {
        @Suppress("UNCHECKED_CAST")
        val item = itemFactory.run() as T
        // The item takes the row's room left of its remove button.
        val row = HorizontalSplitContainerComponent(HorizontalSplitContainerModel().setColumnWidth(200))
        val removeButton = LegacyButtonComponent.create(R.string.list_creator_remove_item, ifDarkLight(LegacyButtonStyle.PARTICIPANT_BUTTON, LegacyButtonStyle.TEXT_SPACE))
        removeButton.model.setOnClickHandler(MNConsumer { DispatchingConsumer(model, this, 2, row).accept(it) })
        row.setLeftComponent(item).setRightComponent(removeButton)
        // Rows up to the minimum can't be removed, so they show no remove button.
        removeButton.model.toggleGone(model.hasMinSize() && getItemCount() + 1 <= model.minSize)
        addComponent(row)
        addComponent(addButton)
        row.renderAndPopulate()
        if (requestFocus) item.model.requestFocus()
        if (model.hasMaxSize() && getItemCount() >= model.maxSize) addButton.model.markDisabled()
        return item
    }

    /** Adds [count] rows and lets [initializer] fill each with its index. */
    fun prePopulate(count: Int, initializer: (Int, T) -> Unit) {
        for (index in 0 until count) {
            initializer(index, addItem(false))
        }
    }

    /** Runs [block] on each row's item, in order. */
    fun iterateOnItems(block: (T) -> Unit) {
        rows.forEach { row ->
            @Suppress("UNCHECKED_CAST")
            (row.leftComponent as? T)?.let(block)
        }
    }

    /** Runs [consumer] on each row's item, in order (the form the callback classes take). */
    fun iterateOnItems(consumer: MNConsumer<in T>) {
        iterateOnItems { item: T -> consumer.accept(item) }
    }

    /** True when no row's item is busy (e.g. a link still being looked up): the first commit's `IndexedCallback` 26 per item. */
    fun areAllItemsIdle(): Boolean {
        val idle = Ref.BooleanRef().apply { element = true }
        iterateOnItems(IndexedCallback(idle, 26))
        return idle.element
    }

    /**
     * Runs [onIdle] once every row's item is idle: at once when they already are, else when the
     * busy ones have turned idle (the first commit's `IndexedCallback` 27 waits for each).
     */
    fun waitForIdle(onIdle: () -> Any?) {
        val executor = ParallelExecutor()
        iterateOnItems(IndexedCallback(executor, 27))
        executor.execute { onIdle() }
    }
}
