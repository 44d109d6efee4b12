package com.syrino.android.features.media.attachments.image

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import app.content.predicates.ActionDispatcher

/**
 * An attached image drawn at its aspect ratio (the attachment's, else the loaded image's, else
 * 16:9). A tap runs the model's click handler.
 */
class ImageAttachmentComponent(model: MediaAttachmentModel) : BaseComponent<ImageAttachmentComponent, MediaAttachmentModel>(model)
{
    companion object
    {
        private const val DEFAULT_RATIO = 16f / 9f
    }

    override val layoutResource: Int
        get() = R.layout.component_image_attachment

    private val b: ComponentImageAttachmentBinding by AutoComponentViewBinding(this) { ComponentImageAttachmentBinding.bind(rootView) }

    fun binding(): ComponentImageAttachmentBinding = b

    private val image: ImageAttachment?
        get() = model.attachment as? ImageAttachment

    /** Width over height the image is drawn at. */
    fun assetRatio(): Float
    {
        image?.aspectRatio?.takeIf { it > 0f }?.let { return it }
        val drawable = if (hasRootView()) b.thumbnailView.drawable else null
        if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0)
        {
            return drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
        }
        return DEFAULT_RATIO
    }

    override fun onInitializeLayout(view: View)
    {
        b.thumbnailView.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView()
    {
        b.thumbnailView.load(image?.imageUrl) { applyRatio() }
        applyRatio()
    }

    override fun onRenderLayout() {}

    private fun applyRatio()
    {
        val root = rootView as ConstraintLayout
        ConstraintSet().apply {
            clone(root)
            ActionDispatcher(this@ImageAttachmentComponent, 8)(this)
            applyTo(root)
        }
    }
}
