/*
 * Builds, once, a row with an avatar beside a vertical stack of the super title over the title.
 * Each populate hides the parts the model leaves empty. Render only applies the gutter margins,
 * and taps anywhere in the frame go to the model's click signal, which ignores them while the item
 * is disabled or busy.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView

/**
 * Renders a [RichGutterModel]: an optional avatar beside two lines, the small super title over the
 * title; a tap goes to the model.
 */
class RichGutterItem(model: RichGutterModel) : BaseComponent<RichGutterItem, RichGutterModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var superTitle: TextView
    private lateinit var title: TextView

    override fun getLayoutResource(): Int = R.layout.title_gutter_rich

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterRichBinding.bind(view).root
        val context = view.context
        val size = resolveDimen(R.dimen.icon_size_24)
        avatar = AsyncShapeableImageView(context)
        superTitle = TextView(context).apply {
            textSize = 12f
            maxLines = 1
        }
        title = TextView(context).apply {
            setTextAppearance(R.style.H2_Bold)
            maxLines = 1
        }
        val lines = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(superTitle)
            addView(title)
        }
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Uses the same avatar geometry as the person gutter: an icon_size_24 square with half
            // of margin_16 before the text.
            addView(avatar, LinearLayout.LayoutParams(size, size).apply { marginEnd = resolveDimen(R.dimen.margin_16) / 2 })
            addView(lines, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        root.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        val url = model.avatarUrl
        // A null URL hides the avatar, and loadImage is never called with null. The model already
        // turns a blank URL into null.
        avatar.visible(url != null)
        if (url != null) avatar.loadImage(url)
        superTitle.text = model.superTitle.get(this)
        // The super title is hidden when blank, leaving the title alone in the stack. Its text is
        // set before the check, so it stays current either way.
        superTitle.visible(model.superTitle.isNotBlank())
        title.text = model.title.get(this)
    }
}
