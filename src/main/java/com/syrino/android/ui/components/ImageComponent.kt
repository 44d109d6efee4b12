/*
 * Shows an ImageModel's image, from a url or a drawable id, over an optional placeholder, with an
 * overlay icon, tint, corner rounding and the model's size. onPopulateView pushes content and
 * styling into the bound views, and onRenderLayout applies width and height. setScaleTypeCropTop
 * can later switch the shown image to a top-anchored, width-filling scale. The loaded listener is
 * called only for url images.
 */
package com.syrino.android.ui.components

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView

import coil.imageLoader
import coil.request.ImageRequest

import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ImageComponent(model: ImageModel) :
    BaseComponent<ImageComponent, ImageModel>(model) {
    private val viewBinding = AutoComponentViewBinding(this) { ComponentImageBinding.bind(rootView) }

    override val layoutResource = R.layout.component_image

    val binding: ComponentImageBinding get() = viewBinding.getValue(this, this::binding)

    internal var onImageLoadedListener: MNConsumer<ImageComponent>? = null

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // Only an image with a handler takes taps, so the others leave them to their parents.
        if (model.onClickHandler != null) attachViewClickListener(rootView)
        if (model.hasPlaceholderImage()) {
            // The placeholder is shown at once and stays until a load below replaces it.
            binding.image.setImageResource(model.placeholderImageResId!!)
        }

        if (model.hasImage()) {
            if (model.hasImageUrl()) {
                binding.image.load(model.imageUrl) {
                    // Only url loads report completion; drawable ids go through Coil's loader
                    // without a callback.
                    onImageLoadedListener?.invoke(this)
                }
            }
            else {
                model.imageResId?.let { resId ->
                    val image = binding.image

                    image.context.imageLoader.enqueue(
                        ImageRequest.Builder(image.context)
                            .data(resId)
                            .target(image)
                            .build()
                    )
                }
            }

            // Icon, tint and shape are updated only when there is an image, so without one they
            // keep their earlier state.
            val iconView = binding.icon
            if (model.hasIcon()) {
                iconView.visible()
                iconView.setImageResource(model.iconResId!!)
            }
            else {
                iconView.gone()
            }

            // SRC_IN keeps the image's shape but paints it entirely in the tint color; having no
            // tint clears any earlier filter.
            model.imageColorTint?.let { binding.image.setColorFilter(it, PorterDuff.Mode.SRC_IN) } ?: binding.image.clearColorFilter()
            model.roundedCornersRadius?.let { cornerRadius ->
                binding.image.shapeAppearanceModel = cornerRadius.buildShapeAppearanceModel(viewContext)
            } ?: run {
                // A default shape has square corners, undoing rounding from an earlier population.
                binding.image.shapeAppearanceModel = ShapeAppearanceModel()
            }
        }
    }

    override fun onRenderLayout() {
        // Values are pixels or LayoutParams sizes; both default to WRAP_CONTENT in the model.
        binding.image.setLayoutParamsHeight(model.imageHeight)
        binding.image.setLayoutParamsWidth(model.imageWidth)
    }

    fun setOnImageLoadedListener(onImageLoadedListener: MNConsumer<ImageComponent>): ImageComponent {
        this.onImageLoadedListener = onImageLoadedListener
        return this
    }

    fun setScaleTypeCropTop(enabled: Boolean) {
        // Before the root view exists there is nothing to scale, so the call is ignored.
        if (!hasRootView()) return

        binding.image.apply {
            if (enabled) {
                // Scale to the view's width, anchored at the top-left corner
                val matrix = this.matrix
                // The scale is the view's width over the drawable's own width: a 1080 px wide view
                // showing a 540 px drawable gives 2, and with the pivot at 0,0 the extra height
                // runs off the bottom.
                val scale = width / drawable.intrinsicWidth.toFloat()
                val pivotPoint = 0f
                matrix.postScale(scale, scale, pivotPoint, pivotPoint)

                scaleType = ImageView.ScaleType.MATRIX
                imageMatrix = matrix
            } else {
                // Turning it off returns to FIT_CENTER, whatever scale type was set before.
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        }
    }
}
