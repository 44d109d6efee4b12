package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Hosts the segment result card (the composable of the same name) in the view-based result
 * lists, in the app theme. A tap goes to the model's [SearchResultSegmentModel.onClick]; the card is drawn again
 * whenever the model is marked dirty.
 */
class SearchResultSegmentComponent(model: SearchResultSegmentModel = SearchResultSegmentModel()) :
    BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModel>(model)
{
    override val layoutResource: Int
        get() = R.layout.compose_view_layout

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView()
    {
        val current = model
        ComposeViewLayoutBinding.bind(rootView).composeView.setContent {
            MNTheme {
                SearchResultSegmentComponent(
                    model = current,
                    onClick = { current.onClick?.invoke() }
                )
            }
        }
    }

    override fun onRenderLayout() = Unit
}
