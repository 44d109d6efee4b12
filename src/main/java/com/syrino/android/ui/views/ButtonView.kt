/*
 * Draws a rounded button whose text, optional icon and loading spinner sit centred inside a
 * GradientDrawable background that it keeps and restyles itself. Styling enters through
 * setButtonModel, which applies text, size, corner radius, text appearance, background, stroke and
 * icon in that order; the other setters change one aspect each. Each styling setter first calls
 * ensureBackground, so its changes land on the drawable that is on screen. The chosen colours are
 * kept in fields so that setEnabled can repaint with their disabled variants. setIcon rebuilds the
 * child order in contentLayout, and setText and showSpinner respect the visibility that setIcon
 * left.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.alterAllPadding
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.resolveString
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import java.util.Locale
import timber.log.Timber

/**
 * This button will render itself as "wrap content" when [buttonSize] is [ButtonSize.WRAP].
 *
 */
class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr)
{
    /**
     * Read by onMeasure through customHeight, and sets the icon and spinner sizes in setSize.
     */
    private var buttonSize: ButtonSize = ButtonSize.WRAP
    /**
     * Stored with the stroke colour so setEnabled can redraw the stroke at the same width in its
     * disabled colour.
     */
    private var strokeWidth: Int = 0
    private var strokeColor: MNColor = MNColor.EMPTY
    private var bgColor: MNColor = MNColor.EMPTY
    /**
     * Holds textView and iconView in a row; setIcon reorders these two children, while the spinner
     * sits outside this row on top of it.
     */
    private val contentLayout = LinearLayout(context)
    /**
     * Written only by setIcon. A value of 0 puts the icon before the text, 1 shows the icon alone
     * with the text gone, and any other value puts the text before the icon. setText checks it to
     * bring the text back.
     */
    private var legacyAlignment: Int = 0

    private val textView = CustomTextView(context)
    private val iconView = IconView(context)
    private val spinnerView = SpinnerView(context)

    @Dimension
    private var cornerRadius: Int = 0

    private val backgroundDrawable = GradientDrawable()
    private var textAllCaps = false

    /**
     * Gives WRAP_CONTENT for ButtonSize.WRAP; any other size resolves its minimumHeight dimension
     * to pixels.
     */
    @get:Dimension
    private val customHeight: Int
        get() = when (buttonSize) {
            ButtonSize.WRAP -> LayoutParams.WRAP_CONTENT
            else -> resolveDimen(buttonSize.minimumHeight)
        }

    private var textColor: MNColor = MNColor.EMPTY

    private val iconSize: IconSize
        get() = buttonSize.iconSize

    /**
     * The display colours give the stored colour while enabled and its disabled variant otherwise.
     * setEnabled applies them only when they are not empty.
     */
    private val displayBgColor: MNColor
        get() = if (isEnabled) bgColor else bgColor.toDisabledColor()

    private val displayStrokeColor: MNColor
        get() = if (isEnabled) strokeColor else strokeColor.toDisabledColor()

    private val displayTextColor: MNColor
        get() = if (isEnabled) textColor else textColor.toDisabledColor()

    /**
     * True only while the spinner is VISIBLE; a spinner that is GONE or hidden counts as not
     * showing.
     */
    val isSpinnerShowing: Boolean get() = spinnerView.visibility == VISIBLE

    companion object {
        const val OUTLINE_TOP_RECT = 10
    }

    /**
     * The icon and spinner start GONE, so a new button shows only its text; both the row and the
     * spinner are centred in the parent, so they overlap.
     */
    init {
        gravity = Gravity.CENTER
        background = backgroundDrawable
        with(textView) {
            id = R.id.button_view_text
        }

        with(iconView) {
            id = R.id.button_view_icon
            gone()
        }

        with(spinnerView) {
            id = R.id.button_view_spinner
            gone()
        }

        contentLayout.gravity = Gravity.CENTER
        contentLayout.addView(textView)
        contentLayout.addView(iconView)

        addView(contentLayout)
        addView(spinnerView)

        spinnerView.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
        contentLayout.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)

        // Set some defaults.
        setButtonModel(ButtonViewModel.asFill(MNString.EMPTY, ButtonSize.LARGE, Network.current().theme))
        setBackgroundColorRes(R.color.build__c__ffffff)

        // Check if text is applied in the constructor.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonView, defStyleAttr, 0)
            val applyText = typedArray.getString(R.styleable.ButtonView_android_text)

            // A missing or blank attribute leaves the empty default text in place.
            if (!applyText.isNullOrBlank()) {
                setText(applyText)
            }

            typedArray.recycle()
        }
    }

    /**
     * Puts the shared drawable back when the background has been cleared, so later colour, stroke
     * and radius changes are visible again.
     */
    fun ensureBackground() {
        if (background == null) {
            background = backgroundDrawable
        }
    }

    /**
     * Clears the image as well as hiding the view; setButtonModel never does this, so an icon from
     * an earlier model stays until this is called.
     */
    fun clearIcon() {
        iconView.setImageResource(0)
        iconView.gone()
    }

    /**
     * A non-WRAP size forces an exact height from customHeight whatever the parent asks for; WRAP
     * passes the parent's spec through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val customHeightSpec = makeMeasureSpec(customHeight, EXACTLY)
        val childHeightMeasureSpec =
            if (buttonSize == ButtonSize.WRAP) heightMeasureSpec
            else customHeightSpec
        super.onMeasure(widthMeasureSpec, childHeightMeasureSpec)
    }

    /**
     * The outline provider is rebuilt on each size change so it is built from the current width
     * and height.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        outlineProvider = AvatarComponentHolder(this, width, height)
    }

    /**
     * Draws a zero-width stroke and zeroes strokeWidth, so a later setEnabled redraws any stored
     * stroke colour at width 0.
     */
    fun removeStroke() {
        ensureBackground()
        backgroundDrawable.setStroke(0, resolveColor(R.color.build__c__ffffff))
        strokeWidth = 0
    }

    fun setActionWithTitle(actionWithTitle: ActionWithTitle) {
        setText(actionWithTitle.title)
        setOnClickListener(ActionClickListener(0, actionWithTitle))
    }

    /**
     * Records the colour as well as painting it, so setEnabled can later swap in its disabled
     * variant.
     */
    override fun setBackgroundColor(color: Int) {
        ensureBackground()
        backgroundDrawable.setColor(color)
        bgColor = MNColor.fromColor(color)
    }

    @Suppress("unused")
    @Deprecated(message = "Do not use button style anymore")
    @JvmOverloads
    fun setButtonFromStyle(style: LegacyButtonStyle, themeData: ThemeData = ThemeData()) {
        setBackgroundColor(LegacyButtonStyle.getBgColor(style, themeData))
        val strokeColor = LegacyButtonStyle.getStrokeColor(style, themeData)

        if (strokeColor.isNotEmpty()) {
            setDefaultStroke(strokeColor)
        } else {
            removeStroke()
        }

        setTextAppearance(LegacyButtonStyle.getTextAppearance(style))
        setTextColor(LegacyButtonStyle.getTextColor(style, themeData))

        setTextAllCaps(LegacyButtonStyle.isTextAllCaps(style))
    }

    /**
     * The order matters. setTextAppearance reads the text colour back after the appearance and any
     * override are applied, and setIcon runs last, so it re-arranges the row after setText has set
     * the text.
     */
    fun setButtonModel(model: ButtonViewModel) {
        setText(model.text)
        setSize(model.buttonSize)
        setCornerRadiusRes(model.borderRadiusRes)

        if(model.hasOverrideTextColor()) {
            setTextAppearance(model.textAppearance, model.overrideTextColor)
        } else {
            setTextAppearance(model.textAppearance)
        }

        if (model.hasBgColor()) {
            setBackgroundColor(model.bgColor)
        }

        // The stroke width comes from the model's dimension, resolved in this view's context and
        // stored before it is painted.
        if (model.hasStroke()) {
            val strokeDimen = model.strokeWidth
            this.strokeWidth = strokeDimen.get(context)

            setStroke(this.strokeWidth, model.strokeColor)
        } else {
            // Stroke was set once, so we need to tell the existing background to remove it.
            removeStroke()
        }

        if (model.hasIcon()) {
            setIcon(
                model.iconRes!!,
                model.iconColor,
                model.iconAlignment
            )
        }
    }

    /**
     * Empties the text, then shows the checkmark tinted with the current display text colour
     * through the Int-alignment overload.
     */
    fun setCheckmarkCenter() {
        setText("")
        setIcon(R.drawable.ic_checkmark, displayTextColor, 1)
    }

    fun setCornerRadius(@Dimension radius: Int) {
        ensureBackground()
        cornerRadius = radius
        backgroundDrawable.cornerRadius = radius.toFloat()
    }

    fun setCornerRadiusRes(@DimenRes radius: Int) {
        setCornerRadius(resolveDimen(radius))
    }

    fun setDefaultStroke(color: MNColor) {
        setStroke(resolveDimen(R.dimen.width_one_dp), color)
    }

    /**
     * The colours are applied after super.setEnabled, because the display getters read isEnabled
     * to choose the normal or disabled variant.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        ensureBackground()

        if (displayTextColor.isNotEmpty()) textView.setTextColor(displayTextColor)
        if (displayBgColor.isNotEmpty()) backgroundDrawable.setColor(displayBgColor.get(this))
        if (displayStrokeColor.isNotEmpty()) backgroundDrawable.setStroke(strokeWidth, displayStrokeColor.get(this))
    }

    fun setHtmlText(htmlText: MNString) {
        setText(htmlText.get(context), true)
    }

    /**
     * Maps the integer style to a HorizontalAlignment and the padding resource to an MNDimen, then
     * hands off to the overload that lays out the icon.
     */
    fun setIcon(
        @DrawableRes iconRes: Int,
        iconColor: MNColor,
        alignment: Int,
        @DimenRes iconPadding: Int = R.dimen.button_icon_padding,
    ) {
        val newAlignment = HorizontalAlignmentStyle.mapStyleToAlignment(alignment)
        val padding = MNDimen.fromDimensionRes(iconPadding)

        setIcon(iconRes, iconColor, newAlignment, padding)
    }

    fun setIconColor(@ColorInt iconColor: Int) {
        iconView.paintColor(MNColor.fromColor(iconColor))
    }

    /**
     * [IconView.setIconSize]
     */
    fun setIconSize(iconSize: IconSize) {
        iconView.iconSize = iconSize
    }

    /**
     * Overridden to wrap the listener in a [SingleClickListener].
     *
     * @param l The [OnClickListener]
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // Wraps any non-null listener in a SingleClickListener; passing null clears the listener.
        super.setOnClickListener(l?.let { SingleClickListener(it) })
    }

    /**
     * Example: TINY gives a SIZE_10 spinner with padding_simple, SMALL gives SIZE_16, and WRAP
     * gives SIZE_24 with padding_small. The icon size is read after buttonSize is assigned, so it
     * follows the new size.
     */
    fun setSize(size: ButtonSize) {
        buttonSize = size
        val spinnerIconSize = when (size) {
            ButtonSize.TINY -> IconSize.SIZE_10
            ButtonSize.SMALL -> IconSize.SIZE_16
            else -> IconSize.SIZE_24
        }
        spinnerView.setSize(spinnerIconSize)
        val paddingRes: Int = when (size) {
            ButtonSize.WRAP -> R.dimen.padding_small
            else -> R.dimen.padding_simple
        }
        contentLayout.alterAllPaddingRes(paddingRes)
        iconView.iconSize = iconSize
        invalidate()
    }

    fun setSpinnerColor(spinnerColor: SpinnerView.Color) {
        spinnerView.setColor(spinnerColor)
    }

    fun setStroke(@Dimension width: Int, color: MNColor) {
        ensureBackground()
        backgroundDrawable.setStroke(width, color.get(this))
        strokeWidth = width
        strokeColor = color
    }

    fun setText(@StringRes stringResourceId: Int, vararg templateArguments: Any) {
        setText(resolveString(stringResourceId, *templateArguments))
    }

    /**
     * Only affects later setText calls; text already shown is not re-cased.
     */
    fun setTextAllCaps(allCaps: Boolean) {
        textAllCaps = allCaps
    }

    /**
     * textColor is read back from the text view last, so it holds the override when one is given
     * and the appearance's default colour otherwise.
     */
    @JvmOverloads
    fun setTextAppearance(@StyleRes textAppearance: Int, colorOverride: MNColor = MNColor.EMPTY) {
        textView.setTextAppearance(textAppearance)
        if (colorOverride.isNotEmpty()) setTextColor(colorOverride)
        textColor = MNColor.fromColor(textView.textColors.defaultColor)
    }

    fun setTextColor(textOverrideColor: MNColor) {
        textView.setTextColor(textOverrideColor)
        textColor = textOverrideColor
    }

    /**
     * setText clears compound drawables, so it must run before the arrow is attached. mutate keeps
     * the tint from reaching other users of the same drawable resource.
     */
    fun setTextWithRightArrow(text: String) {
        setText(text)

        val drawable =
            resolveDrawable(R.drawable.ic_arrow_forward_light_gray)
                .mutate()
        drawable.paintColor(displayTextColor.get(this))

        // The arrow is sized as a square of the button size's icon dimension.
        val dimen = IconSize.getDimenFromIconSize(this, iconSize)
        drawable.bounds = Rect(0, 0, dimen, dimen)
        textView.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Only children that are not GONE are toggled. A text view made GONE by a centred icon
     * therefore stays GONE when the spinner is hidden again.
     */
    @JvmOverloads
    fun showSpinner(show: Boolean = true) {
        if (show) {
            if (textView.visibility != GONE) textView.hidden()
            if (iconView.visibility != GONE) iconView.hidden()
        } else {
            if (textView.visibility != GONE) textView.visible()
            if (iconView.visibility != GONE) iconView.visible()
        }
        spinnerView.visible(show)
    }

    /**
     * Resolves each dimension resource to pixels and passes them on in the order top-left,
     * top-right, bottom-right, bottom-left.
     */
    fun setCornerRadiusRes(
        @DimenRes topLeftRadius: Int,
        @DimenRes topRightRadius: Int,
        @DimenRes bottomRightRadius: Int,
        @DimenRes bottomLeftRadius: Int
    ) {
        setCornerRadius(
            resolveDimen(topLeftRadius),
            resolveDimen(topRightRadius),
            resolveDimen(bottomRightRadius),
            resolveDimen(bottomLeftRadius)
        )
    }

    /**
     * Set icon color.
     */
    fun setIconColor(iconColor: MNColor) {
        iconView.paintColor(iconColor)
    }

    /**
     * In the icon-only layout the text view was removed from the row, so its parent is null; it is
     * re-added after the icon, and the icon is hidden. legacyAlignment keeps its value.
     */
    @JvmOverloads
    fun setText(text: String, isHtml: Boolean = false) {
        textView.visible()
        if (legacyAlignment == 1) {
            iconView.gone()
            if (textView.parent == null) contentLayout.addView(textView)
        }
        val newText = if (textAllCaps) text.uppercase(Locale.ROOT) else text
        if (isHtml) {
            textView.setTextAsHtml(newText)
        } else {
            textView.text = newText
        }
        textView.setCompoundDrawables(null, null, null, null)
    }

    fun setBackgroundColor(color: MNColor) {
        setBackgroundColor(color.get(this))
    }

    /**
     * GradientDrawable expects eight values, an x and y radius for each corner. Example: passing
     * 8, 8, 0, 0 rounds only the top corners by 8 pixels.
     */
    fun setCornerRadius(
        @Dimension topLeftRadius: Int,
        @Dimension topRightRadius: Int,
        @Dimension bottomRightRadius: Int,
        @Dimension bottomLeftRadius: Int,
    ) {
        ensureBackground()
        // OPTIMIZE If we wanted to avoid allocations, we can just return a cached array if radii are all the same.
        backgroundDrawable.cornerRadii =
            floatArrayOf(
                topLeftRadius.toFloat(),
                topLeftRadius.toFloat(),
                topRightRadius.toFloat(),
                topRightRadius.toFloat(),
                bottomRightRadius.toFloat(),
                bottomRightRadius.toFloat(),
                bottomLeftRadius.toFloat(),
                bottomLeftRadius.toFloat()
            )
    }

    /**
     * Returns without change while the spinner is visible. Otherwise both children are removed and
     * re-added in the order the alignment needs, so repeated calls never duplicate them.
     */
    fun setIcon(
        @DrawableRes iconRes: Int,
        iconColor: MNColor,
        alignment: HorizontalAlignment,
        iconPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.button_icon_padding),
    ) {
        if (spinnerView.isVisible) {
            Timber.d("Can't set icon when spinner is visible")
            return
        }
        contentLayout.removeView(textView)
        contentLayout.removeView(iconView)

        iconView.setImageResource(iconRes)
        iconView.visible()
        setIconColor(iconColor)
        legacyAlignment = alignment.toLegacyHorizontalAlignment()

        when (legacyAlignment) {
            0 -> {
                contentLayout.addView(iconView)
                contentLayout.addView(textView)

                // The icon is padded only on the side facing the text: on the right when it comes
                // first, on the left when it comes last.
                iconView.setPadding(0, 0, iconPadding.get(context), 0)
            }

            1 -> {
                contentLayout.addView(iconView)
                iconView.alterAllPadding(0)
                textView.gone()
            }

            else -> {
                contentLayout.addView(textView)
                contentLayout.addView(iconView)

                iconView.setPadding(iconPadding.get(context), 0, 0, 0)
            }
        }
    }

    /**
     * Resolves the MNString in this view's context, then goes through the plain-text setText path.
     */
    fun setText(string: MNString) {
        setText(string.get(context))
    }
}
