package com.syrino.android.ui.components

import app.callbacks.IndexedCallback
import app.ui.bindings.DeferredComponentBinding
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * HTML content that is cut to the model's truncation height once laid out when it is taller,
 * with a fade and a "see more" button below the cut (app.ui.bindings DeferredComponentBinding 20
 * measures and cuts it).
 */
class TruncatableHtmlComposite(model: TruncatableHtmlModel) :
    BaseCompositeComponent<TruncatableHtmlComposite, TruncatableHtmlModel>(model)
{
    val contentComponent = HtmlComponent(model.htmlModel)

    /** The fade over the cut; shown only once the content was cut. */
    val truncationImage = ImageComponent(ImageModel().apply {
        setImageResId(R.drawable.s7_hub_truncation_fade)
        gone()
    })

    /** "See more" (IndexedCallback's default); shown only once the content was cut. */
    val truncationButton = ButtonComponent(ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.see_more)
        onClickHandler = IndexedCallback(this@TruncatableHtmlComposite, 29)
        gone()
    })

    override fun onSetupComponents()
    {
        addComponent(contentComponent)
        addComponent(truncationImage)
        addComponent(truncationButton)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        contentComponent.renderAndPopulate()
        // Measured after this pass, once the content has its width.
        rootView.post { DeferredComponentBinding(this, 20).invoke() }
    }
}
