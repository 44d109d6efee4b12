package com.syrino.android.features.live.components

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows [GlobalLiveGalleryModel.liveSpaces] as a horizontal list of [GlobalLiveItemComponent]s; the
 * list's height follows the model's collapsed state.
 */
class GlobalLiveGalleryComponent(model: GlobalLiveGalleryModel) :
    BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model)
{
    val componentAdapter: ComponentAdapter = ComponentAdapter().apply {
        registerComponentBinder(object : ComponentBinder<LiveSpace, GlobalLiveItemComponent> {
            override fun canBind(data: LiveSpace): Boolean = true

            override fun createComponent(): GlobalLiveItemComponent =
                GlobalLiveItemComponent(GlobalLiveItemModel())

            override fun populateComponent(component: GlobalLiveItemComponent, data: LiveSpace)
            {
                component.bindLiveSpace(data, this@GlobalLiveGalleryComponent.model.isCollapsed)
            }

            override fun toString(): String = "Global Live Gallery: Item Binder"
        })
    }

    /** The list's holder; its root view is the one resized when the gallery collapses. */
    lateinit var containerView: ViewComponent<RecyclerView>
        private set

    override val layoutResource: Int
        get() = R.layout.component_global_live_gallery

    override fun onInitializeLayout(view: View)
    {
        val recycler = RecyclerView(view.context).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = componentAdapter
        }
        containerView = ViewComponent(recycler)
        (view as FrameLayout).addView(containerView.createView(view.context, view),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onPopulateView()
    {
        componentAdapter.setItems(model.liveSpaces.toList())
    }

    override fun onRenderLayout()
    {
        rootView.visibility = if (model.liveSpaces.isEmpty()) View.GONE else View.VISIBLE
        containerView.rootView.setLayoutParamsHeight(model.height.get(viewContext))
    }
}
