/*
 * Shows a PhasedContainerModel in three stacked views over one container layout: a RecyclerView
 * fed by the model's binders, a centered spinner and a centered message. Rendering chooses which
 * views show from the model's phase. Populating hands the items to the adapter and sets the
 * message text. Downward scrolls near the end of the list call the model, which asks for more only
 * in LOADED.
 */
package com.syrino.android.ui.components.containers.phasedcontainer

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * Renders a [PhasedContainerModel]: the results in a list drawn by the model's binders, a
 * spinner while loading, and a centred text when nothing was found or loading failed. Scrolling
 * near the end of the results asks the model for more.
 */
class PhasedContainerComponent<T>(model: PhasedContainerModel<T>) :
    BaseComponent<PhasedContainerComponent<T>, PhasedContainerModel<T>>(model) {

    /**
     * Created with the component, so it exists before onInitializeLayout registers the binders on
     * it.
     */
    private val adapter = ComponentAdapter()
    private lateinit var list: RecyclerView
    private lateinit var spinner: SpinnerView
    private lateinit var message: TextView

    override fun getLayoutResource(): Int = R.layout.component_container

    override fun onInitializeLayout(view: View) {
        val root = ComponentContainerBinding.bind(view).root
        val context = view.context
        // The binders are registered once, here, when the layout is built.
        model.binders.forEach { adapter.registerComponentBinder(it.binder) }
        val layoutManager = LinearLayoutManager(context)
        list = RecyclerView(context).apply {
            this.layoutManager = layoutManager
            adapter = this@PhasedContainerComponent.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls count. Example: with 20 items, showing position 17 or
                    // later triggers the call. It repeats on every further scroll, and the model
                    // ignores it outside LOADED.
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= this@PhasedContainerComponent.adapter.itemCount - END_THRESHOLD) {
                        model.signalEndReached()
                    }
                }
            })
        }
        spinner = SpinnerView(context)
        message = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(MNColor.textSecondaryColor.get(context)) }
        val padding = resolveDimen(R.dimen.margin_16)
        message.setPadding(padding, padding, padding, padding)
        // Added in this order, the spinner and the message draw above the list.
        root.addView(list, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(spinner, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(message, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onRenderLayout() {
        val phase = model.phase
        // While loading with items already shown, the list stays visible under the spinner. IDLE
        // hides all three views.
        list.visible(phase == PhasedContainerModel.Phase.LOADED || (phase == PhasedContainerModel.Phase.LOADING && model.items.isNotEmpty()))
        spinner.visible(phase == PhasedContainerModel.Phase.LOADING)
        message.visible(phase == PhasedContainerModel.Phase.EMPTY || phase == PhasedContainerModel.Phase.ERROR)
    }

    override fun onPopulateView() {
        adapter.setItems(model.items)
        // Other phases clear the message, which is hidden then anyway.
        message.text = when (model.phase) {
            PhasedContainerModel.Phase.EMPTY -> model.emptyText.get(viewContext)
            PhasedContainerModel.Phase.ERROR -> model.errorText.get(viewContext)
            else -> ""
        }
    }

    private companion object {
        /** Rows from the end at which more results are asked for. */
        const val END_THRESHOLD = 3
    }
}
