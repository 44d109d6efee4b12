/*
 * Puts the Compose ActionBarComponent into the view-based BaseComponent system. It uses a layout
 * holding a single ComposeView whose content is set during onRenderLayout, while init and populate
 * do nothing.
 */
package com.syrino.android.features.feed.compose.actionbar

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ActionBarComponentWrapper(model: ActionBarWrapperModel): BaseComponent<ActionBarComponentWrapper, ActionBarWrapperModel>(model) {
    private val binding: ComposeViewLayoutBinding by bind()

    override fun getLayoutResource() = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) {
        // Nothing to do here
    }

    override fun onPopulateView() {
        // Nothing to do here
    }

    override fun onRenderLayout() {
        // The composable gets model.actionBarModel as it is at the time setContent runs.
        binding.composeView.setContent {
            ActionBarComponent(model = model.actionBarModel)
        }
    }
}
