/*
 * Builds its row in code. inflateView creates the views, so they exist before anything else runs.
 * onInitializeLayout wires the taps. onRenderLayout applies layout-only settings from the model:
 * orientation, clickability, line limits, minimum height, and the avatar's size and clipping.
 * onPopulateView fills in the texts and images. The left slot shows an avatar loaded from a URL
 * when the model has one, otherwise a drawable resource, otherwise nothing. The right slot shows a
 * resource icon or nothing.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.ImageViewCompat

import app.ui.bindings.LinkIconClickListener

import coil.imageLoader
import coil.request.ImageRequest

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

import kotlin.reflect.KProperty
import android.graphics.Outline
import android.text.TextUtils
import android.view.ViewOutlineProvider
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

/**
 * Renders a [LinkModel] as a row: left icon or avatar, title over (or beside) the subtitle, and a
 * right icon. Icon taps go to the model's icon listeners through [LinkIconClickListener]; a tap
 * elsewhere goes to the model's click handler.
 */
class LinkComponent(model: LinkModel) : BaseComponent<LinkComponent, LinkModel>(model) {

    /**
     * Assigned only in inflateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftIcon: ImageView
    private lateinit var rightIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var texts: LinearLayout

    /** Built in code: a FrameLayout root holding the row. */
    override val layoutResource: Int = 0

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        // Both icons start as 20-unit squares 12 units from the texts. The left one is resized in
        // onRenderLayout when the model has an avatar size.
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.margin_20)
        val gap = context.resources.getDimensionPixelSize(R.dimen.margin_12)
        leftIcon = ImageView(context)
        rightIcon = ImageView(context)
        titleView = TextView(context)
        subtitleView = TextView(context)
        texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The subtitle gets the default LinearLayout params, which the cast in onRenderLayout
            // relies on.
            addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(subtitleView)
        }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(leftIcon, LinearLayout.LayoutParams(iconSize, iconSize).apply { marginEnd = gap })
            // Zero width with weight 1 gives the text column all the space left between the icons,
            // so a long title is cut short instead of pushing the right icon out of the row.
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(rightIcon, LinearLayout.LayoutParams(iconSize, iconSize).apply { marginStart = gap })
        }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onInitializeLayout(view: View) {
        leftIcon.setOnClickListener(LinkIconClickListener(this, 0))
        rightIcon.setOnClickListener(LinkIconClickListener(this, 1))
        // A tap anywhere else on the row passes the model to its click handler; with no handler
        // nothing happens.
        view.setOnClickListener { model.onClickHandler?.accept(model) }
    }

    override fun onRenderLayout() {
        // Alignment 1 puts the subtitle beside the title (the gap ViewBinderLambda kind 7 gives); 0 stacks it under the title.
        texts.orientation = if (model.subtitleAlignment == 1) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        // The margin exists only in the side-by-side case, so stacked subtitles line up with the
        // title's start.
        subtitleView.layoutParams = (subtitleView.layoutParams as LinearLayout.LayoutParams).apply { marginStart = if (model.subtitleAlignment == 1) resolveDimen(R.dimen.radius_8dp) else 0 }
        // Setting a click listener in onInitializeLayout made each icon clickable. Turning that
        // off when the model has no listener for the icon lets the tap fall through to the row.
        leftIcon.isClickable = model.leftIconClickListener != null
        rightIcon.isClickable = model.rightIconClickListener != null
        rootView.isClickable = model.onClickHandler != null
        // A limit of 0 or less means no limit. With titleMaxLines = 2 the title stops after two
        // lines and ends in an ellipsis; with 0 it has Int.MAX_VALUE lines and no ellipsis.
        titleView.maxLines = model.titleMaxLines.takeIf { it > 0 } ?: Int.MAX_VALUE
        subtitleView.maxLines = model.subtitleMaxLines.takeIf { it > 0 } ?: Int.MAX_VALUE
        titleView.ellipsize = if (model.titleMaxLines > 0) TextUtils.TruncateAt.END else null
        subtitleView.ellipsize = if (model.subtitleMaxLines > 0) TextUtils.TruncateAt.END else null
        // Without the flag the row is only as tall as its content.
        rootView.minimumHeight = if (model.hasMinHeight) resolveDimen(R.dimen.space_48) else 0
        // An avatar size sets both width and height of the left slot. With no avatar size the slot
        // keeps whatever size it already had.
        model.avatarSize?.let { size ->
            val pixels = size.getDimenFromAvatarSize(leftIcon)
            leftIcon.layoutParams = leftIcon.layoutParams.apply {
                width = pixels
                height = pixels
            }
        }
        // Only an avatar is clipped to its outline; a plain icon draws unclipped.
        leftIcon.clipToOutline = model.hasLeftAvatar()
        leftIcon.outlineProvider = if (model.avatarShape == SingleAvatarShape.CIRCLE) CIRCLE_OUTLINE else ViewOutlineProvider.BACKGROUND
    }

    override fun onPopulateView() {
        // A non-blank titleText wins over the plain title string; the same rule picks the subtitle
        // below.
        titleView.text = if (model.titleText.isNotBlank()) model.titleText.get(viewContext) else model.title
        if (model.hasSubtitle()) {
            subtitleView.visible()
            subtitleView.text = if (model.subtitleText.isNotBlank()) model.subtitleText.get(viewContext) else model.subtitle
        } else {
            subtitleView.gone()
        }

        when {
            // The avatar is checked first, so it wins when the model has both an avatar and an
            // icon. Its tint is cleared so the photo is not coloured by a tint from an earlier
            // icon, and Coil loads the image into the view asynchronously.
            model.hasLeftAvatar() -> {
                leftIcon.visible()
                ImageViewCompat.setImageTintList(leftIcon, null)
                leftIcon.context.imageLoader.enqueue(
                    ImageRequest.Builder(leftIcon.context).data(model.leftAvatarUrl).target(leftIcon).build()
                )
            }
            model.hasLeftIcon() -> {
                leftIcon.visible()
                leftIcon.setImageResource(model.leftIconResId!!)
                // An explicit colour wins. Otherwise the standard icon colour is used when
                // painting is asked for, and otherwise the tint is removed.
                val color = when {
                    model.leftIconColor.isNotEmpty() -> model.leftIconColor
                    model.paintLeftIcon -> MNColor.iconColor
                    else -> null
                }
                tint(leftIcon, color)
            }
            else -> leftIcon.gone()
        }

        val rightRes = model.rightIconResId
        if (rightRes != null) {
            rightIcon.visible()
            rightIcon.setImageResource(rightRes)
            // The right icon is tinted only when it has its own colour; an empty colour clears the
            // tint.
            tint(rightIcon, model.rightIconColor.takeIf { it.isNotEmpty() })
        } else {
            rightIcon.gone()
        }
    }

    override fun onEnableChanged(enabled: Boolean) {
        rootView.isEnabled = enabled
        // A disabled row stays visible at half opacity.
        rootView.alpha = if (enabled) 1f else 0.5f
    }

    private fun tint(view: ImageView, color: MNColor?) {
        // A null colour removes the tint, so the drawable shows its own colours.
        ImageViewCompat.setImageTintList(view, color?.let { ColorStateList.valueOf(it.get(viewContext)) })
    }

    companion object {
        /** Properties the component delegates; read by first-commit click listeners. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(LinkComponent::model)

        /** Clips the left avatar to a circle. */
        private val CIRCLE_OUTLINE = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The oval fills the view's bounds, so a square avatar is clipped to a circle.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
    }
}
