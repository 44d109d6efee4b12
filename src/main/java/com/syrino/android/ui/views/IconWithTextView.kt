package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.text.LineBreaker
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import coil.load
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible

/**
 * An icon with a label beside or under it ([setTextPosition]); a spinner can stand in for the
 * icon while work runs. [setColor] paints both; the text colour can be overridden on its own.
 */
class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconFrame = FrameLayout(context)
    private val iconView = IconView(context)
    private val spinnerView = SpinnerView(context)
    private val textView = CustomTextView(context)

    private var textPosition = TEXT_END
    private var textIconMargin = 0
    @StyleRes
    private var textStyle = 0
    private var overrideTextColor: MNColor = MNColor.EMPTY
    private var color: MNColor = MNColor.EMPTY

    val text: String
        get() = textView.text?.toString() ?: ""

    init {
        gravity = Gravity.CENTER_VERTICAL
        iconFrame.addView(iconView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        iconFrame.addView(spinnerView, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        spinnerView.setColor(SpinnerView.Color.DARK).setSize(IconSize.SIZE_16)
        spinnerView.gone()
        iconView.gone()
        arrange()
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.visible(iconRes != 0)
    }

    /** Loads the icon from [url]; a blank url hides it. */
    fun setIcon(url: String?) {
        if (url.isNullOrBlank()) {
            iconView.setImageDrawable(null)
            iconView.gone()
            return
        }
        iconView.load(url)
        iconView.visible()
    }

    fun setIconSize(iconSize: IconSize) {
        iconView.iconSize = iconSize
        spinnerView.setSize(iconSize)
        requestLayout()
    }

    fun setIconColor(color: MNColor) {
        iconView.imageTintList = if (color.isEmpty()) null else ColorStateList.valueOf(color.get(context))
    }

    fun setIconColorRes(@ColorRes colorRes: Int) {
        iconView.imageTintList = ColorStateList.valueOf(resolveColor(colorRes))
    }

    fun clearIconColor() {
        iconView.imageTintList = null
    }

    fun setText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }

    fun setText(text: MNString?) {
        textView.setText(text)
    }

    fun setText(text: CharSequence?) {
        textView.text = text ?: ""
    }

    fun setTextMaxLines(maxLines: Int) {
        textView.maxLines = maxLines
        textView.ellipsize = android.text.TextUtils.TruncateAt.END
    }

    fun setTextStyle(@StyleRes styleRes: Int) {
        textStyle = styleRes
        TextViewCompat.setTextAppearance(textView, styleRes)
        applyTextColor()
    }

    /** Back to the platform text look, keeping any colour override. */
    fun resetTextStyle() {
        textStyle = 0
        TextViewCompat.setTextAppearance(textView, android.R.style.TextAppearance_Small)
        applyTextColor()
    }

    /** Paints icon and text; an override text colour still wins for the text. */
    fun setColor(color: MNColor) {
        this.color = color
        setIconColor(color)
        applyTextColor()
    }

    fun setOverrideTextColor(color: MNColor) {
        overrideTextColor = color
        applyTextColor()
    }

    fun setOverrideTextColorRes(@ColorRes colorRes: Int) {
        setOverrideTextColor(MNColor.fromColorRes(colorRes))
    }

    private fun applyTextColor() {
        val c = if (overrideTextColor.isNotEmpty()) overrideTextColor else color
        textView.setTextColor(c)
    }

    /** [TEXT_START], [TEXT_END] or [TEXT_BOTTOM]: where the label sits against the icon. */
    fun setTextPosition(position: Int) {
        textPosition = position
        arrange()
    }

    fun setTextIconMargin(margin: Int) {
        textIconMargin = margin
        arrange()
    }

    fun setTextIconMarginRes(@DimenRes marginRes: Int) = setTextIconMargin(resolveDimen(marginRes))

    fun setBreakStrategyBalanced() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textView.breakStrategy = LineBreaker.BREAK_STRATEGY_BALANCED
        }
    }

    /** Lets the label shrink to fit its width. */
    fun enableAutosizing(enable: Boolean) {
        if (enable) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, textView.textSize.toInt().coerceAtLeast(9), 1, TypedValue.COMPLEX_UNIT_PX)
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        }
    }

    /** Swaps the icon for a spinner. */
    fun showSpinner() {
        spinnerView.visible()
        iconView.visibility = INVISIBLE
    }

    fun hideSpinner() {
        spinnerView.gone()
        iconView.visible(iconView.drawable != null)
    }

    private fun arrange() {
        removeAllViews()
        orientation = if (textPosition == TEXT_BOTTOM) VERTICAL else HORIZONTAL
        gravity = if (textPosition == TEXT_BOTTOM) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
        textView.gravity = if (textPosition == TEXT_BOTTOM) Gravity.CENTER_HORIZONTAL else Gravity.START
        val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        when (textPosition) {
            TEXT_START -> {
                textParams.marginEnd = textIconMargin
                addView(textView, textParams)
                addView(iconFrame)
            }
            TEXT_BOTTOM -> {
                textParams.topMargin = textIconMargin
                addView(iconFrame)
                addView(textView, textParams)
            }
            else -> {
                textParams.marginStart = textIconMargin
                addView(iconFrame)
                addView(textView, textParams)
            }
        }
    }

    companion object {
        const val TEXT_START = 0
        const val TEXT_END = 1
        const val TEXT_BOTTOM = 2
    }
}
