/*
 * Lays out the camera screen as one vertical column: the photo preview above the buttons. Each
 * child component is built on its own sub-model of the one CameraModel. Render and populate passes
 * are forwarded to both children. So when CameraModel.setPhoto changes both sub-models, the
 * preview and the buttons both show the new state.
 */
package com.syrino.android.features.camera.components

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The camera screen's body: the photo preview over the controls, both from one [CameraModel]. */
class CameraComponent(model: CameraModel) : BaseComponent<CameraComponent, CameraModel>(model) {

    val preview = CameraPreviewComponent(model.preview)
    val controls = CameraControlComponent(model.controls)

    override fun getLayoutResource(): Int = R.layout.component_camera

    override fun onInitializeLayout(view: View) {
        val root = ComponentCameraBinding.bind(view).root
        val column = LinearLayout(view.context).apply { orientation = LinearLayout.VERTICAL }
        // A height of 0 with weight 1 lets the preview take all the height the controls leave,
        // which keeps the buttons at the bottom.
        column.addView(preview.createView(view.context, column), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        column.addView(controls.createView(view.context, column), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onRenderLayout() {
        preview.renderLayout()
        controls.renderLayout()
    }

    override fun onPopulateView() {
        preview.populateView()
        controls.populateView()
    }
}
