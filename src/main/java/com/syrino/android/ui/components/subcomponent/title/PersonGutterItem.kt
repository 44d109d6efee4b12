/*
 * Builds a row of a fixed-size avatar and a single-line bold name inside the gutter frame, once at
 * initialization. Each populate reloads the avatar from the model person's URL and resets the
 * name. Render only applies the gutter margins, and taps anywhere in the frame reach the model.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterPersonBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/** Renders a [PersonGutterModel]: the member's round avatar and full name; a tap goes to the model. */
class PersonGutterItem(model: PersonGutterModel) : BaseComponent<PersonGutterItem, PersonGutterModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var name: TextView

    override fun getLayoutResource(): Int = R.layout.title_gutter_person

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterPersonBinding.bind(view).root
        val size = resolveDimen(R.dimen.icon_size_24)
        avatar = AsyncShapeableImageView(view.context)
        name = TextView(view.context).apply {
            setTextAppearance(R.style.H2_Bold)
            maxLines = 1
        }
        val row = LinearLayout(view.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The avatar is a square of icon_size_24, with half of margin_16 between it and the
            // name.
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = resolveDimen(R.dimen.margin_16) / 2 })
            addView(name, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        root.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        // This runs on every re-render, so loadImage is called again each time the model is marked
        // dirty.
        avatar.loadImage(model.person.avatarUrl)
        name.text = model.person.fullName
    }
}
