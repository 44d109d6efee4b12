/*
 * Shows the model's text as one bold line, cut with an end ellipsis, in a padded TextView, with
 * the optional icon drawn as its start compound drawable. Render applies the gutter margins,
 * populate sets the text and icon, and taps on the frame go to the model.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterTextBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [TextGutterModel]: its text with the optional icon before it; a tap goes to the model. */
class TextGutterItem(model: TextGutterModel) : BaseComponent<TextGutterItem, TextGutterModel>(model) {

    private lateinit var text: TextView

    override fun getLayoutResource(): Int = R.layout.title_gutter_text

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterTextBinding.bind(view).root
        val padding = resolveDimen(R.dimen.margin_16) / 2
        text = TextView(view.context).apply {
            setTextAppearance(R.style.H2_Bold)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER_VERTICAL
            // The icon is separated from the text by the same half margin used as padding.
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
        }
        root.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        root.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        text.text = model.text.get(this)
        // A null icon becomes 0, which clears any start drawable left from an earlier populate.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(model.iconImage ?: 0, 0, 0, 0)
    }
}
