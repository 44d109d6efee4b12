/*
 * Builds a horizontal line in code: a text bullet, an image bullet and the text, with the text
 * taking whatever width is left. Rendering applies text styles, the model's colours, the image
 * bullet's size and margin, and clickability. Populating shows exactly one of the two bullets,
 * depending on whether the model holds a drawable. The factories give a model with either literal
 * text and the default dot glyph, or a glyph from a string resource and empty text.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A bullet (a dot, an icon glyph or a drawable) followed by its text. */
class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {

    override val layoutResource: Int = 0

    /**
     * All three views are created in inflateView; onRenderLayout and onPopulateView need them, so
     * they can only run after it.
     */
    private lateinit var bulletView: TextView
    private lateinit var bulletImage: ImageView
    private lateinit var textView: TextView

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        bulletView = TextView(context)
        bulletImage = ImageView(context)
        textView = TextView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap)
            addView(bulletView, LinearLayout.LayoutParams(wrap, wrap).apply {
                marginEnd = context.resources.getDimensionPixelSize(R.dimen.margin_8)
            })
            addView(bulletImage, LinearLayout.LayoutParams(wrap, wrap))
            // Zero width with weight 1 lets the text fill what the bullets leave and wrap, instead
            // of running past the edge.
            addView(textView, LinearLayout.LayoutParams(0, wrap, 1f))
        }
    }

    override fun onInitializeLayout(view: View) {
        // Taps go to dispatchClicked. Whether the root takes taps at all is reset by isClickable
        // in onRenderLayout.
        view.setOnClickListener { dispatchClicked() }
    }

    override fun onRenderLayout() {
        // The text appearances are applied before the colours because a style can carry its own
        // text colour, which the setTextColor calls below then override.
        TextViewCompat.setTextAppearance(bulletView, R.style.TextSettingsBody)
        TextViewCompat.setTextAppearance(textView, R.style.TextSettingsBody)
        bulletView.setTextColor(model.bulletColor.get(viewContext))
        textView.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        val iconSize = model.bulletIconSize.get(viewContext)
        // The cast relies on the params set in inflateView being LinearLayout ones. The icon is
        // square, so width and height both take bulletIconSize.
        bulletImage.layoutParams = (bulletImage.layoutParams as LinearLayout.LayoutParams).apply {
            width = iconSize
            height = iconSize
            marginEnd = model.bulletIconRightMargin.get(viewContext)
        }
        // Overrides the clickable state that setOnClickListener switched on, so a model without
        // onClickHandler leaves the line not clickable.
        rootView.isClickable = model.onClickHandler != null
    }

    override fun onPopulateView() {
        val drawable = model.bullet
        // Exactly one bullet shows: with bullet null the glyph text is visible and the image is
        // gone, and with a drawable id it is the reverse.
        bulletView.visibility = if (drawable == null) View.VISIBLE else View.GONE
        bulletImage.visibility = if (drawable == null) View.GONE else View.VISIBLE
        if (drawable != null) bulletImage.setImageResource(drawable)
        // The glyph is written even when the text bullet is hidden.
        bulletView.text = model.glyph.get(viewContext)
        textView.text = model.text.get(viewContext)
    }

    companion object {
        @JvmStatic
        fun createTextBullet(text: String, bulletType: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().apply {
                // Only the text is set; glyph keeps its default dot.
                this.text = MNString.fromString(text)
                this.bulletType = bulletType
            })

        /** [icon] is a string resource holding the icon's glyph. */
        @JvmStatic
        fun createIconBullet(@StringRes icon: Int, bulletType: Int): BulletTextComponent =
            BulletTextComponent(BulletTextModel().apply {
                // text stays empty here, so the glyph carries the only content.
                glyph = MNString.fromStringRes(icon)
                this.bulletType = bulletType
            })
    }
}
