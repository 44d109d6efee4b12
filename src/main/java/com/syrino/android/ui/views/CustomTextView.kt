package com.syrino.android.ui.views

import android.graphics.Typeface
import android.util.TypedValue
import androidx.annotation.DimenRes
import com.syrino.android.data.constants.FontWeights
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.resolveColor
import com.syrino.android.features.chat.component.detail.message.setOnLinkClickedListener as setLinkClickListener

/**
 * The app's text view: takes [MNString] text, [MNColor] colours and HTML, and can strike its
 * text through or drop a shadow behind it.
 */
open class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Sets the text resolved against this view's context; null clears it. */
    fun setText(text: MNString?) {
        setText(text?.get(context) ?: "")
    }

    fun setTextRes(@androidx.annotation.StringRes textRes: Int) {
        setText(context.getString(textRes))
    }

    fun setTextColor(color: MNColor) {
        if (color.isNotEmpty()) setTextColor(color.get(context))
    }

    fun setTextColorRes(@ColorRes colorRes: Int) {
        setTextColor(resolveColor(colorRes))
    }

    /** Text size from a dimension resource. */
    fun setTextSizeRes(@DimenRes sizeRes: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes))
    }

    /** Draws the text at [weight], keeping the family of the current typeface. */
    fun setFont(weight: FontWeights) {
        typeface = Typeface.create(typeface, weight.fontWeight.weight, false)
    }

    /** Shows [html] rendered; links in it become tappable. */
    fun setTextAsHtml(html: String?) {
        if (html.isNullOrEmpty()) {
            text = ""
            return
        }
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
        if (html.contains("<a ", ignoreCase = true)) {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Taps on the text's links go to [listener] with the link's URL instead of opening it; null
     * drops the listener (and the link handling with it), e.g. when the view is released.
     */
    fun setOnLinkClickedListener(listener: ((String) -> Unit)?) {
        if (listener == null) movementMethod = null else setLinkClickListener(listener)
    }

    /** Shows the entry's title; a tap runs its action (a text-only button). */
    fun setActionWithTitle(actionWithTitle: ActionWithTitle) {
        setText(actionWithTitle.title)
        setOnClickListener(ActionClickListener(0, actionWithTitle))
    }

    fun toggleStrikethrough(strike: Boolean) {
        paintFlags = if (strike) {
            paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    fun toggleTextShadow(show: Boolean) {
        if (show) setShadowLayer(SHADOW_RADIUS, 0f, SHADOW_DY, SHADOW_COLOR) else setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
    }

    private companion object {
        const val SHADOW_RADIUS = 4f
        const val SHADOW_DY = 1f
        const val SHADOW_COLOR = 0x66000000
    }
}
