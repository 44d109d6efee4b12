/*
 * Adds one ImageView to the preview layout's root and fills it from the CameraPreviewModel's
 * bitmap on each populate. The view is hidden while there is no photo. CENTER_CROP scales the
 * bitmap to fill the view, cropping what overflows.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows the photo of a [CameraPreviewModel] filling the component; nothing while there is none. */
class CameraPreviewComponent(model: CameraPreviewModel) : BaseComponent<CameraPreviewComponent, CameraPreviewModel>(model) {

    private lateinit var image: ImageView

    override fun getLayoutResource(): Int = R.layout.component_camera_preview

    override fun onInitializeLayout(view: View) {
        val root = ComponentCameraPreviewBinding.bind(view).root
        image = ImageView(view.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // A null photo clears the image too, so after a retake the view no longer holds the old
        // bitmap.
        image.setImageBitmap(model.photo)
        image.visible(model.hasPhoto)
    }
}
