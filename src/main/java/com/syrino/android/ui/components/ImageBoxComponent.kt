/*
 * Shows one image from an ImageBoxModel in a rounded, theme-tinted box, adds a play icon for video
 * content and keeps the box's height equal to its width.
 */
package com.syrino.android.ui.components

import android.view.View

import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ImageBoxComponent(model: ImageBoxModel) :
    BaseComponent<ImageBoxComponent, ImageBoxModel>(model) {
    private val viewBinding = AutoComponentViewBinding(this) { ComponentImageBoxBinding.bind(rootView) }

    override val layoutResource = R.layout.component_image_box

    val binding: ComponentImageBoxBinding get() = viewBinding.getValue(this, this::binding)

    override fun onInitializeLayout(view: View) {
        view.setBackgroundResource(R.drawable.tracer_radius_six)
        // The background drawable is set first and then tinted, with one of two colors chosen by
        // dark or light theme.
        ColorPainter.paintBackground(view, ifDarkLight(R.color.black, R.color.grey_300_60))
    }

    override fun onPopulateView() {
        if (model.hasImage()) {
            // In this mode a failed load hides the whole box, not just the image; a successful one
            // shows it again.
            if (model.isHiddenOnImageLoadFailure) {
                binding.image.load(
                    model.imageUrl,
                    binding.image.defaultErrorImage,
                    null
                ) { success ->
                    rootView.visible(success)
                }
            }
            else {
                binding.image.load(model.imageUrl)
            }
        }

        // The play icon follows isVideo alone, even when the model has no image.
        binding.playIcon.visible(model.isVideo())
    }

    override fun onRenderLayout() {
        val root = binding.root
        // Keeps the box square once its width is known
        root.post {
            root.setLayoutParamsHeight(root.width)
        }
    }
}
