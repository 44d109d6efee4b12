package com.syrino.android.app.component.edit

import android.view.View

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

/** The text as shown in [component]'s view. */
internal fun MNString.get(component: BaseComponent<*, *>): String = get(component.viewContext)

/**
 * Called after each change of the field's text: hands it to the model. As [app.ui.bindings.LegacyEditConsumer]'s
 * text branch does for the older field, the hint gives way to the floating title (made transparent by
 * onInitializeLayout's fadeInSetup) once there is text, and comes back when the field is emptied.
 */
internal fun EditComponent.onEditableTextChanged() {
    val blank = binding.fieldInput.text.isNullOrBlank()
    val floatShown = binding.fieldHint.visibility != View.VISIBLE
    if (blank && floatShown) {
        AnimationHelper.fadeIn(binding.fieldHint)
        if (!model.componentStyle.hasFixedFields) AnimationHelper.fadeInSetup(binding.floatLayout)
    } else if (!blank && !floatShown) {
        AnimationHelper.fadeOut(1L, binding.fieldHint)
        AnimationHelper.fadeIn(binding.floatLayout)
    }
    model.signalTextChanged(binding.fieldInput.text?.toString().orEmpty())
}

internal fun View.paintBackground(color: MNColor) = ColorPainter.paintBackgroundInt(this, color.get(context))

internal fun View.paintBackgroundStroke(stroke: EditComponentStyle.Stroke) =
    ColorPainter.paintBackgroundStrokeInt(this, resolveDimen(stroke.widthRes), stroke.color.get(context))

/** Padding from [spacing]'s dimension resources; a 0 side keeps its padding. */
internal fun View.alterPadding(spacing: EditComponentStyle.Spacing) {
    fun side(res: Int, current: Int) = if (res == 0) current else resolveDimen(res)
    setPaddingRelative(
        side(spacing.left, paddingStart),
        side(spacing.top, paddingTop),
        side(spacing.right, paddingEnd),
        side(spacing.bottom, paddingBottom),
    )
}

/** The binding of [EditComponent]'s view (layout/component_edit.xml). */
internal fun EditComponent.bindView(view: View): ComponentEditBinding = ComponentEditBinding.bind(view)
