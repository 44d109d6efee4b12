package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.visible

/**
 * A price as cards show it: an optional "Starting at" line above the amount (when the amount is
 * the lowest of several plans) and an optional "Token required" line under it (token-gated
 * plans). [Size] sets the text sizes.
 */
class PriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Text sizes (sp) of the amount and of the lines around it. */
    enum class Size(val amountTextSizeSp: Float, val labelTextSizeSp: Float) {
        DEFAULT(16f, 12f),

        /** The bundle card's price: a larger amount over small labels. */
        BUNDLE_CUSTOM(20f, 12f),
    }

    private val startingAtText = TextView(context)
    private val amountText = TextView(context)
    private val tokenRequiredText = TextView(context)

    var size: Size = Size.DEFAULT
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.START

        startingAtText.setText(R.string.price_starting_at)
        amountText.setTypeface(amountText.typeface, Typeface.BOLD)
        tokenRequiredText.setText(R.string.price_token_required)

        addView(startingAtText)
        addView(amountText)
        addView(tokenRequiredText)

        startingAtText.visible(false)
        tokenRequiredText.visible(false)
        applySize()
    }

    fun setSize(size: Size) {
        this.size = size
        applySize()
    }

    fun showStartingAtText(show: Boolean) {
        startingAtText.visible(show)
    }

    fun showTokenRequiredText(show: Boolean) {
        tokenRequiredText.visible(show)
    }

    /** The empty colour leaves the amount in the text's default colour. */
    fun setAmountColor(color: MNColor) {
        if (color.isNotEmpty()) {
            amountText.setTextColor(color.get(this))
        }
    }

    fun setAmount(amount: MNString) {
        amountText.text = amount.get(this)
    }

    private fun applySize() {
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.amountTextSizeSp)
        startingAtText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.labelTextSizeSp)
        tokenRequiredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.labelTextSizeSp)
    }
}
