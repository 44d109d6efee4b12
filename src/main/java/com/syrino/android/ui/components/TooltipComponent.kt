/*
 * Builds a vertical column, an up arrow above a padded text bubble, and adds it to the bound
 * tooltip layout at init. A tap on the root calls the model's dismiss. Render paints the bubble as
 * a rounded grey rectangle with white text and tints the arrow to match. After layout it shifts
 * the arrow sideways so that it points at the model's x position. Populate sets only the text.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Renders a [TooltipModel]: an arrow at the model's x position over a rounded bubble with the
 * text. A tap dismisses it.
 */
class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model) {

    private lateinit var arrow: ImageView
    private lateinit var bubble: TextView

    override fun getLayoutResource(): Int = R.layout.component_tooltip

    override fun onInitializeLayout(view: View) {
        val root = ComponentTooltipBinding.bind(view).root
        val context = view.context
        // Density turns dp into pixels: 12 dp of padding at density 2 is 24 px.
        val density = context.resources.displayMetrics.density
        arrow = ImageView(context).apply { setImageResource(android.R.drawable.arrow_up_float) }
        bubble = TextView(context).apply {
            val padding = (12 * density).toInt()
            setPadding(padding, padding, padding, padding)
            // Sp units make the text follow the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The arrow wraps its image, so its width is the image width that the centring uses.
            addView(arrow, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(bubble, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        root.addView(column, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        root.setOnClickListener { model.dismiss() }
    }

    override fun onRenderLayout() {
        val background = MNColor.grey_1.get(viewContext)
        // A new rounded drawable in the bubble colour is built on each render.
        bubble.background = GradientDrawable().apply {
            setColor(background)
            // An 8 dp corner radius converted to pixels.
            cornerRadius = 8 * viewContext.resources.displayMetrics.density
        }
        bubble.setTextColor(MNColor.white.get(viewContext))
        // Tinting the arrow with the bubble colour joins the two visually. The shift below is
        // posted because the arrow's width is 0 until it is laid out: x 100 with a 24 px arrow
        // gives 88, and an x below half the width is clamped to 0.
        arrow.setColorFilter(background)
        // The arrow's centre sits on the x position.
        arrow.post { arrow.translationX = (model.xPosition - arrow.width / 2).toFloat().coerceAtLeast(0f) }
    }

    override fun onPopulateView() {
        // Only the text changes on populate, resolved with the view's context.
        bubble.text = model.text.get(viewContext)
    }
}
