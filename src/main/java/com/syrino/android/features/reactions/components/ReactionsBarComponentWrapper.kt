package com.syrino.android.features.reactions.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.reactions.models.ReactionsBarWrapperModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows the Compose reactions bar inside a view-based screen; the bar follows the wrapper
 * model's state, so model changes redraw it without re-binding.
 */
class ReactionsBarComponentWrapper(model: ReactionsBarWrapperModel) :
    BaseComponent<ReactionsBarComponentWrapper, ReactionsBarWrapperModel>(model)
{
    override val layoutResource: Int
        get() = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View)
    {
        ComposeViewLayoutBinding.bind(view).composeView.setContent {
            ReactionsBarComponent(model.reactionsBarModel.value)
        }
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit
}
