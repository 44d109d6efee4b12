/*
 * Builds the gutter row in code inside the inflated layout's root: an avatar, an avatar stack, a
 * "+n" count, the title and a trailing icon, placed in one horizontal LinearLayout.
 * onInitializeLayout creates the views and passes taps to the model; onPopulateView then shows
 * either the single avatar or the stack, never both, and fills the text and icon from the model's
 * fields.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterAvatarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.IconView
import com.syrino.android.ui.views.StackedAvatarView

/**
 * Renders an [AvatarGutterModel]: the avatar (or the stack of avatars, with a "+n" for the ones
 * not shown), the title and the optional icon after it; a tap goes to the model.
 */
class AvatarGutterItem(model: AvatarGutterModel) : BaseComponent<AvatarGutterItem, AvatarGutterModel>(model) {

    private lateinit var avatar: AsyncShapeableImageView
    private lateinit var stack: StackedAvatarView
    private lateinit var title: TextView
    private lateinit var extraCount: TextView
    private lateinit var icon: IconView

    override fun getLayoutResource(): Int = R.layout.title_gutter_avatar

    override fun onInitializeLayout(view: View) {
        val root = TitleGutterAvatarBinding.bind(view).root
        val context = view.context
        val avatarSize = resolveDimen(R.dimen.icon_size_24)
        // Half of the 16 margin separates the avatar, the count and the icon from their
        // neighbours.
        val spacing = resolveDimen(R.dimen.margin_16) / 2
        avatar = AsyncShapeableImageView(context)
        stack = StackedAvatarView(context)
        title = TextView(context).apply {
            setTextAppearance(R.style.H2_Bold)
            maxLines = 1
        }
        extraCount = TextView(context)
        icon = IconView(context)
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(avatarSize, avatarSize).apply { marginEnd = spacing })
            addView(stack, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(extraCount, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = spacing })
            addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(icon, LinearLayout.LayoutParams(avatarSize, avatarSize).apply { marginStart = spacing })
        }
        // The row is centred vertically in the root and wraps its content.
        root.addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        root.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() = applyGutterMargins()

    override fun onPopulateView() {
        // A non-empty avatars list switches to the stack; the single avatar shows only without a
        // stack and with a non-blank URL, so a blank URL loads nothing.
        val stacked = model.avatars.isNotEmpty()
        avatar.visible(!stacked && model.avatarUrl.isNotBlank())
        if (!stacked && model.avatarUrl.isNotBlank()) avatar.loadImage(model.avatarUrl)
        stack.visible(stacked)
        if (stacked) stack.setAvatars(model.avatars)
        // For example, 5 represented avatars with 3 shown gives "+2"; with the default count of 0
        // the difference is negative and no count shows.
        val hidden = model.originalAvatarCount - model.avatars.size
        extraCount.visible(stacked && hidden > 0)
        // The text is cleared when nothing is hidden, so an earlier count does not remain.
        extraCount.text = if (hidden > 0) "+$hidden" else ""
        title.text = model.title.get(this)
        val iconRes = model.iconImage
        // A null icon hides the icon view and leaves its image as it was.
        icon.visible(iconRes != null)
        iconRes?.let { icon.setImageResource(it) }
    }
}
