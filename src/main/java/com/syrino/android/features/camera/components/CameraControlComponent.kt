/*
 * Builds the row of take, retake and use buttons under the camera preview, and shows only those
 * that fit the model's hasPhoto flag. Each tap goes to the matching signal method of
 * CameraControlModel. That method runs its action only when the model is enabled, not busy and in
 * the right photo state. Both the visibility here and those checks read the same hasPhoto, so a
 * hidden button also refuses to act.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraControlBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The buttons under the camera preview, from a [CameraControlModel]. */
class CameraControlComponent(model: CameraControlModel) : BaseComponent<CameraControlComponent, CameraControlModel>(model) {

    private lateinit var capture: TextView
    private lateinit var retake: TextView
    private lateinit var confirm: TextView

    override fun getLayoutResource(): Int = R.layout.component_camera_control

    override fun onInitializeLayout(view: View) {
        val root = ComponentCameraControlBinding.bind(view).root
        val context = view.context
        val padding = resolveDimen(R.dimen.margin_16)
        // All three buttons share one style, centred text and the padding resolved from margin_16
        // on every side. A tap only calls its lambda, so the guards live in the model.
        fun button(textRes: Int, onClick: () -> Unit) = TextView(context).apply {
            setText(textRes)
            gravity = Gravity.CENTER
            setTextAppearance(R.style.Body1_SemiBold)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
        }
        capture = button(R.string.camera_take_photo) { model.signalCapture() }
        retake = button(R.string.camera_retake_photo) { model.signalRetake() }
        confirm = button(R.string.camera_use_photo) { model.signalConfirm() }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(capture)
            addView(retake)
            addView(confirm)
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() = Unit

    /**
     * Without a photo only the take button shows; with one, capture is hidden and retake and use
     * show instead.
     */
    override fun onPopulateView() {
        capture.visible(!model.hasPhoto)
        retake.visible(model.hasPhoto)
        confirm.visible(model.hasPhoto)
    }
}
