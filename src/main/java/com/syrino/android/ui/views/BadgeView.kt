/*
 * Shows a compact badge: an optional avatar, a left icon, a title, a right icon and a colored
 * strip at the end that can carry its own short text. XML attributes or a BadgeModel feed a set of
 * setters. Each setter stores its value and then calls setStyle or setSize, so colors, icon sizes
 * and padding are worked out again from all the stored fields. setSize also repaints the end strip
 * and calls setStyle, so it is the most complete refresh. Height comes only from the current size,
 * because onMeasure forces it.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalPadding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.updateDimensions
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

@Suppress("unused")
class BadgeView : LinearLayout {

    /**
     * Each child lookup is lazy and needs the view_badge layout to be inflated into this view
     * first; applyAttributes does that before it calls any setter.
     */
    private val contentLayout by lazy { this@BadgeView.requireViewById<LinearLayout>(R.id.content_layout) }

    private val avatarImageView by lazy { this@BadgeView.requireViewById<AsyncShapeableImageView>(R.id.avatar_image_view) }
    private val leftIconImageView by lazy { this@BadgeView.requireViewById<IconView>(R.id.left_icon_image_view) }
    private val titleTextView by lazy { this@BadgeView.requireViewById<CustomTextView>(R.id.title_text_view) }
    private val rightIconImageView by lazy { this@BadgeView.requireViewById<IconView>(R.id.right_icon_image_view) }

    private val rightBorderLayout by lazy { this@BadgeView.requireViewById<FrameLayout>(R.id.right_border_layout) }

    /**
     * An IconSize set by setLeftIconSizeOverride turns into a pixel size here; otherwise the
     * avatar uses size_12. It is read again on every setStyle and setSize.
     */
    private val avatarSize: Int
        get() {
            leftIconSizeOverride?.let {
                return IconSize.getDimenFromIconSize(this@BadgeView, it)
            }
            return resolveDimen(R.dimen.size_12)
        }

    /**
     * Stays MICRO until setSize runs, so any setStyle call made before then uses MICRO's drawables
     * and text style.
     */
    private var badgeSize = BadgeSize.MICRO
    private var badgeStyle = BadgeStyle.FILLED

    private var leftIconColorOverride: MNColor = MNColor.EMPTY
    private var leftIconSizeOverride: IconSize? = null

    private var rightIconColorOverride: MNColor = MNColor.EMPTY
    private var rightIconSizeOverride: IconSize? = null

    /**
     * Public and without a repaint of its own; setting it directly only takes effect on the next
     * setStyle or setSize, while setBgColor repaints at once.
     */
    var backgroundColor: MNColor = MNColor.EMPTY
    private var foregroundColor: MNColor = MNColor.EMPTY

    private var rightBorderColor: MNColor = MNColor.EMPTY
    private var rightBorderTextView: CustomTextView? = null

    private var removeIconOnlyPadding = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.applyAttributes(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.applyAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * backgroundColor is assigned straight away because setStyle, called next, reads it. setSize
     * runs last so the final size-based padding, border and style are applied after every other
     * attribute.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        inflate(context, R.layout.view_badge, this)

        context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, defStyleRes).apply {
            backgroundColor = MNColor.fromTypedArray(this, R.styleable.BadgeView_bgColor, MNColor.EMPTY)
            // The attribute's integer is used as an index into BadgeStyle.entries, so it must
            // match a valid ordinal; the same holds for size below.
            setStyle(BadgeStyle.entries[getInt(R.styleable.BadgeView_style, defaultStyle.ordinal)])
            setAvatarUrl(getString(R.styleable.BadgeView_avatarUrl))
            setLeftIcon(getResourceId(R.styleable.BadgeView_leftIcon, 0))
            setTitle(getString(R.styleable.BadgeView_titleText))
            setRightIcon(getResourceId(R.styleable.BadgeView_rightIcon, 0))
            setRightBorderColor(MNColor.fromTypedArray(this, R.styleable.BadgeView_rightBorderColor, MNColor.EMPTY))
            setSize(BadgeSize.entries[getInt(R.styleable.BadgeView_size, defaultSize.ordinal)])

            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec from the parent is kept, but the height is always exactly the current
        // size's height dimension, whatever the parent asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(resolveDimen(badgeSize.heightResId), MeasureSpec.EXACTLY))

        val width = measuredWidth
        val height = measuredHeight
        setMeasuredDimension(width, height)
    }

    fun setAvatarUrl(avatarUrl: String?, isAvatarRound: Boolean = true) {
        // A null or blank URL hides the avatar and loads nothing; otherwise the avatar is shown
        // and loads the URL.
        avatarImageView.toggleVisibilityWithAction(avatarUrl.isNotBlankOrNull(), { it.loadImage(avatarUrl, isAvatarRound) })
    }

    fun setBadgeModel(model: BadgeModel?) {
        // A null model leaves the badge as it is.
        model ?: return

        // Set before setTitle and setSize so the padding they compute uses the model's flag. The
        // left size override comes early for the same reason.
        this.removeIconOnlyPadding = model.removeIconOnlyPadding
        this.setLeftIconSizeOverride(model.leftIconSizeOverride)

        // Missing parts are cleared with an empty string, 0 or EMPTY, so a reused view does not
        // keep the last model's content. Icon color overrides change only when their icon is
        // present.
        if (model.hasAvatarUrl()) this.setAvatarUrl(model.avatarUrl, model.isAvatarRound)
        else this.setAvatarUrl("")

        if (model.hasLeftIcon()) {
            this.setLeftIcon(model.leftIconResId)
            this.setLeftIconColorOverride(model.leftIconColorOverride)
        } else this.setLeftIcon(0)

        if (model.hasText()) this.setTitle(model.text.get(context))
        else this.setTitle("")

        if (model.hasRightIcon()) {
            this.setRightIcon(model.rightIconResId)
            this.setRightIconColorOverride(model.rightIconColorOverride)
            this.setRightIconSizeOverride(model.rightIconSizeOverride)
        } else this.setRightIcon(0)

        if (model.hasBarColor()) this.setRightBorderColor(model.barColor)
        else this.setRightBorderColor(MNColor.EMPTY)
        // The strip's width is set in setSize, so it only switches to wrap-content for new text
        // when the model also carries a size.
        this.setRightBorderText(model.barText)

        // Background, foreground, size and style are applied only when present; if absent, the
        // values from earlier calls stay in effect.
        if (model.hasBackgroundColor()) this.setBgColor(model.backgroundColor)
        if (model.hasForegroundColor()) this.setFgColor(model.foregroundColor)
        if (model.hasSize()) this.setSize(model.size!!)
        if (model.hasStyle()) this.setStyle(model.style!!)

        // An animated right icon may draw outside its bounds, so clipping is turned off on the
        // content row, on this view and on its direct parent.
        if (rightIconImageView.drawable is AnimationDrawable) {
            contentLayout.clipChildren = false
            contentLayout.clipToPadding = false

            this.clipChildren = false
            this.clipToPadding = false

            (this.parent as? ViewGroup)?.let {
                it.clipChildren = false
                it.clipToPadding = false
            }

            // Only this one drawable is moved, with a leftward translation and a negative end
            // margin chosen per size; other animated drawables keep their position.
            if (model.rightIconResId == R.drawable.drawable_animation_journey_completed) {
                when (badgeSize) {
                    BadgeSize.MICRO -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.size_8).toFloat()
                        rightIconImageView.setMargins(end = -resolveDimen(R.dimen.size_2))
                    }

                    BadgeSize.TINY -> {
                        rightIconImageView.translationX = -resolveDimen(2131166699).toFloat()
                        rightIconImageView.setMargins(end = -resolveDimen(R.dimen.size_3))
                    }

                    BadgeSize.SMALL -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.size_16).toFloat()
                        rightIconImageView.setMargins(end = -resolveDimen(R.dimen.size_3_half))
                    }

                    BadgeSize.MEDIUM -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.size_20).toFloat()
                        rightIconImageView.setMargins(end = -resolveDimen(R.dimen.size_3_half))
                    }

                    BadgeSize.LARGE -> {
                        rightIconImageView.translationX = -resolveDimen(R.dimen.size_2).toFloat()
                        rightIconImageView.setMargins(end = -resolveDimen(R.dimen.size_4))
                    }
                }
            }

            // The cast holds because the enclosing check has already confirmed the drawable type.
            if (model.shouldAnimate) (rightIconImageView.drawable as AnimationDrawable).start()
        }
    }

    /**
     * Each color or override setter stores its value and then reapplies the current style, which
     * recomputes every color from the stored fields.
     */
    fun setBgColor(bgColor: MNColor) {
        this.backgroundColor = bgColor
        setStyle(badgeStyle)
    }

    fun setFgColor(fgColor: MNColor) {
        this.foregroundColor = fgColor
        setStyle(badgeStyle)
    }

    fun setLeftIcon(@DrawableRes icon: Int?) {
        // null, 0 or an id that isValidResourceId rejects hides the icon; otherwise the icon is
        // shown with that image.
        leftIconImageView.toggleVisibilityWithAction(icon.isValidResourceId(context), { if (icon != null) it.setImageResource(icon) })
    }

    fun setLeftIconClickListener(clickListener: OnClickListener?) {
        leftIconImageView.setOnClickListener(clickListener)
    }

    fun setLeftIconColorOverride(color: MNColor) {
        leftIconColorOverride = color
        setStyle(badgeStyle)
    }

    fun setLeftIconSizeOverride(sizeOverride: IconSize?) {
        leftIconSizeOverride = sizeOverride
        setStyle(badgeStyle)
    }

    fun setRightBorderColor(color: MNColor) {
        // An empty color hides the strip; the color is stored either way, so setSize later
        // repaints with the current one.
        rightBorderColor = color
        rightBorderLayout.toggleVisibilityWithAction(color.isNotEmpty(), {
            rightBorderLayout.paintBackground(color)
        })
    }

    fun setRightBorderText(rightBorderText: String?) {
        // The text view is created only once and then reused. Blank text hides it without removing
        // it from the strip.
        if (rightBorderText.isNotBlankOrNull()) {
            rightBorderTextView ?: run {
                rightBorderTextView = CustomTextView(context).apply {
                    setTextAppearance(R.style.Text_Tiny_Bold)
                    setTextColor(ifDarkLight(MNColor.white, MNColor.textInvertedColor))
                    setHorizontalPadding(resolveDimen(R.dimen.size_2))
                }

                // The layout params are read only after addView, because the FrameLayout supplies
                // them then.
                rightBorderLayout.addView(rightBorderTextView)
                (rightBorderTextView?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            }

            rightBorderTextView?.visible()
            rightBorderTextView?.text = rightBorderText
        } else {
            rightBorderTextView?.gone()
        }
    }

    fun setRightIcon(@DrawableRes icon: Int?) {
        rightIconImageView.toggleVisibilityWithAction(icon.isValidResourceId(context), { if (icon != null) it.setImageResource(icon) })
    }

    fun setRightIconClickListener(clickListener: OnClickListener?) {
        rightIconImageView.setOnClickListener(clickListener)
    }

    fun setRightIconColorOverride(color: MNColor) {
        rightIconColorOverride = color
        setStyle(badgeStyle)
    }

    fun setRightIconSizeOverride(rightIconSizeOverride: IconSize?) {
        this.rightIconSizeOverride = rightIconSizeOverride
        setStyle(badgeStyle)
    }

    fun setSize(size: BadgeSize) {
        badgeSize = size
        // Horizontal padding is dropped only when the badge shows no title and
        // removeIconOnlyPadding is true. For example, an icon-only badge with the flag set gets 0,
        // while the same badge with the title "New" gets the size's padding.
        val isTitleVisible = titleTextView.visibility == VISIBLE && !titleTextView.text.isNullOrBlank()
        val horizontalPadding = if (isTitleVisible || !removeIconOnlyPadding) resolveDimen(size.horizontalPaddingResId) else 0
        val verticalPadding = 0

        requestLayout()

        contentLayout.setHorizontalPadding(horizontalPadding)
        contentLayout.setVerticalPadding(verticalPadding)

        avatarImageView.updateDimensions(avatarSize, avatarSize)

        // A per-side override wins over the size's default icon size.
        leftIconImageView.iconSize = leftIconSizeOverride ?: size.iconSize
        titleTextView.setHorizontalPadding(horizontalPadding)
        titleTextView.setVerticalPadding(verticalPadding)
        // TINY uses its own top margin for the title; all other sizes use size_half.
        titleTextView.setMarginsRes(top = if (size == BadgeSize.TINY) tinyTitleMarginRes else R.dimen.size_half)
        rightIconImageView.iconSize = rightIconSizeOverride ?: size.iconSize

        // A new background resource replaces the painted strip, which is why the stored border
        // color is applied again further down.
        rightBorderLayout.setBackgroundResource(size.rightBorderDrawableRes)

        // The strip widens to fit its text only while that text is visible and not blank;
        // otherwise it takes the size's fixed width.
        rightBorderLayout.layoutParams.width = if (rightBorderTextView?.visibility == VISIBLE && !rightBorderTextView?.text.isNullOrBlank()) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            resolveDimen(size.rightBorderWidthResId)
        }

        this.setRightBorderColor(rightBorderColor)
        this.setStyle(badgeStyle)
    }

    fun setStyle(style: BadgeStyle) {
        badgeStyle = style

        val iconSize = IconSize.getDimenFromIconSize(this, badgeSize.iconSize)

        // Colors are chosen in order: an explicit color, then a per-style default. For example,
        // BORDER with nothing set gives defaultBorderForegroundColor text on a transparent fill,
        // and FILLED gives defaultForegroundColor on defaultBackgroundColor.
        val fgColor = if (foregroundColor.isNotEmpty()) foregroundColor else if (style == BadgeStyle.BORDER) defaultBorderForegroundColor else defaultForegroundColor
        val bgColor = if (backgroundColor.isNotEmpty()) backgroundColor else if (style == BadgeStyle.BORDER) transparentColor else defaultBackgroundColor

        // The drawable is reset from both size and style before it is tinted, so switching style
        // never keeps the old stroke.
        setBackgroundResource(badgeSize.getBackgroundDrawableResId(style))

        when (badgeStyle) {
            BadgeStyle.FILLED -> {
                paintBackground(bgColor)
            }

            BadgeStyle.BORDER -> {
                // The border stroke is a quarter-size line in the foreground color, drawn together
                // with the fill.
                paintBackgroundStroke(R.dimen.size_quarter, fgColor)
                paintBackground(bgColor)
            }
        }

        avatarImageView.updateDimensions(avatarSize, avatarSize)

        // An icon color override applies to its own icon only; the title always uses the resolved
        // foreground color.
        leftIconImageView.paintColor(if (leftIconColorOverride.isNotEmpty()) leftIconColorOverride else fgColor)
        leftIconImageView.iconSize = leftIconSizeOverride ?: badgeSize.iconSize

        titleTextView.setTextAppearance(badgeSize.textStyleResId)
        titleTextView.setTextColor(fgColor)

        rightIconImageView.paintColor(if (rightIconColorOverride.isNotEmpty()) rightIconColorOverride else fgColor)
        rightIconImageView.iconSize = rightIconSizeOverride ?: badgeSize.iconSize
    }

    fun setTitle(title: String?) {
        // A null or blank title hides the text view. The content padding is then worked out again
        // because whether the title is visible decides the icon-only rule; the title's own padding
        // is set only in setSize.
        titleTextView.toggleVisibilityWithAction(title.isNotBlankOrNull(), { it.text = title })

        val isTitleVisible = titleTextView.visibility == VISIBLE && !titleTextView.text.isNullOrBlank()
        val horizontalPadding = if (isTitleVisible || !removeIconOnlyPadding) resolveDimen(badgeSize.horizontalPaddingResId) else 0
        val verticalPadding = 0

        contentLayout.setHorizontalPadding(horizontalPadding)
        contentLayout.setVerticalPadding(verticalPadding)
    }

    companion object {
        private val defaultStyle = BadgeStyle.FILLED

        private val defaultSize = BadgeSize.SMALL

        private val tinyTitleMarginRes = 2131167153

        /**
         * These theme-dependent colors are picked through ifDarkLight once, when the companion
         * object is initialized.
         */
        private val defaultBackgroundColor = ifDarkLight(MNColor.white_alpha15, MNColor.fillColor)
        private val transparentColor = MNColor.black_alpha0
        private val defaultForegroundColor = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)

        private val defaultBorderForegroundColor = ifDarkLight(MNColor.grey_5, MNColor.borderColor)
    }
}
