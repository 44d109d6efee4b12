/*
 * Builds its own view tree rather than inflating a layout: inflateView creates a FrameLayout
 * holding the TextView button and a spinner, and both views are lateinit, so nothing may render
 * before it runs. onInitializeLayout hands taps to the model, whose signalClick does the enabled
 * and busy check. onRenderLayout resolves every colour and size from the style, the theme and the
 * model, and the width fields and anchor decide how wide the button is and where it sits.
 * onPopulateView sets only the title, and onShowSpinner and onEnableChanged switch the busy and
 * enabled look without a full render.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A button drawn from a [LegacyButtonStyle]: fill, stroke, text colour and appearance come from
 * the style and the model's theme; the model's size sets the height. A busy model shows a spinner
 * in place of the title and ignores taps.
 */
class LegacyButtonComponent(model: LegacyButtonModel) : BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model) {

    /** Assigning it re-lays the button out, like [setStyle]. */
    @set:JvmName("assignStyle")
    var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
        set(value) {
            field = value
            renderLayout()
        }

    /**
     * The view tree comes from inflateView below, not from a layout resource.
     */
    override val layoutResource: Int = 0

    private lateinit var button: TextView
    private lateinit var spinner: ProgressBar
    /**
     * Holds the resolved style colour so onShowSpinner can bring the text back after a busy spell
     * without resolving the style again.
     */
    private var textColor: Int = 0

    /** A minimum width in pixels that keeps the button from stretching across its row; null fills the row. */
    private var fixedWidth: Int? = null

    /** Whether the button is as wide as its title rather than its row. */
    private var wrapsContent = false

    /** Where a button narrower than its row sits: 0 start, 1 centre, 2 end. */
    var horizontalAnchor: Int = 1
        @JvmName("assignHorizontalAnchor")
        set(value) {
            field = value
            // Before inflation the lateinit views do not exist yet, so the new anchor is only
            // stored and is read on the first render.
            if (hasRootView()) renderLayout()
        }

    /**
     * The minimum width becomes button.minWidth and the width becomes WRAP_CONTENT: with 200 px, a
     * short title still gives a 200 px button, while a longer title widens it.
     */
    fun setAsFixedWidth(minimumWidth: Int): LegacyButtonComponent = apply {
        fixedWidth = minimumWidth
        if (hasRootView()) renderLayout()
    }

    /** Makes the button as wide as its title. */
    fun setAsWrapContent(): LegacyButtonComponent = apply {
        wrapsContent = true
        if (hasRootView()) renderLayout()
    }

    /**
     * Goes through the property setter, so a button already on screen is laid out again.
     */
    fun setHorizontalAnchor(anchor: Int): LegacyButtonComponent = apply { horizontalAnchor = anchor }

    fun setStyle(style: LegacyButtonStyle): LegacyButtonComponent {
        this.style = style
        return this
    }

    /**
     * The spinner is added after the button, so it is drawn on top of it, centred; it starts GONE
     * until the model turns busy.
     */
    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        button = TextView(context).apply {
            gravity = Gravity.CENTER
            isClickable = true
            isFocusable = true
        }
        spinner = ProgressBar(context).apply {
            isIndeterminate = true
            visibility = View.GONE
        }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(button, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View) {
        // The button only forwards the tap; LegacyButtonModel.signalClick drops it while the model
        // is disabled or busy.
        button.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        val context = viewContext
        val theme = model.themeContext
        // A text appearance can carry its own text colour, so it is applied first and the style's
        // colour is set after it.
        TextViewCompat.setTextAppearance(button, LegacyButtonStyle.getTextAppearance(style))
        val styleTextColor: MNColor = LegacyButtonStyle.getTextColor(style, theme)
        textColor = styleTextColor.get(context)
        // Colour 0 is fully transparent: a busy button keeps its title's size but shows only the
        // spinner.
        button.setTextColor(if (model.isBusy) 0 else textColor)
        button.isAllCaps = LegacyButtonStyle.isTextAllCaps(style)
        button.minHeight = resolveDimen(model.size.minimumHeight)
        val horizontalPadding = resolveDimen(R.dimen.padding_simple)
        button.setPadding(horizontalPadding, 0, horizontalPadding, 0)

        // With no icon resource the drawable is null, and the call below clears any icon left from
        // an earlier render.
        val icon = model.iconRes?.let { ContextCompat.getDrawable(context, it) }
        icon?.let {
            val size = resolveDimen(model.iconSize.sizeDimenRes)
            // setCompoundDrawablesRelative uses the drawable's bounds as they are, so without
            // these bounds the icon would not show.
            it.setBounds(0, 0, size, size)
        }
        button.setCompoundDrawablesRelative(icon, null, null, null)
        button.compoundDrawablePadding = resolveDimen(model.size.iconToTextPadding)
        // The icon takes the same colour as the title.
        TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(textColor))

        // A new background is built on each render, so a change of style or theme replaces fill
        // and stroke together.
        button.background = GradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.corner_radius)
            setColor(LegacyButtonStyle.getBgColor(style, theme).get(context))
            setStroke(resolveDimen(R.dimen.border_width_small), LegacyButtonStyle.getStrokeColor(style, theme).get(context))
        }
        spinner.indeterminateTintList = ColorStateList.valueOf(textColor)
        (button.layoutParams as? FrameLayout.LayoutParams)?.let { params ->
            val fixed = fixedWidth
            // Only a button with no fixed width and no wrap fills its row. In every other case it
            // is as wide as its title, but at least the fixed width.
            params.width = if (fixed == null && !wrapsContent) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            // The anchor only shows when the button is narrower than its row; any value other than
            // 0 or 2 centres it.
            params.gravity = when (horizontalAnchor) {
                0 -> Gravity.START
                2 -> Gravity.END
                else -> Gravity.CENTER_HORIZONTAL
            }
            // Without a fixed width the minimum is reset to 0, which undoes an earlier fixed width
            // on this button.
            button.minWidth = fixed ?: 0
            // Assigning the params again makes the view measure itself with the new width and
            // gravity.
            button.layoutParams = params
        }
        // Only styles that define a bottom margin add one.
        LegacyButtonStyle.getBottomMarginRes(style)?.let { withBottomMarginRes(it) }
    }

    override fun onPopulateView() {
        // The title is resolved against the view's context, so an MNString built from a resource
        // id becomes its text here.
        button.text = model.title.get(viewContext)
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // Keeps the button's size while the spinner covers it.
        button.setTextColor(if (busy) 0 else textColor)
    }

    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)
        button.isEnabled = enabled
        // A disabled button stays visible at half opacity.
        button.alpha = if (enabled) 1f else 0.5f
    }

    /**
     * The String and resource-id overloads wrap the title in an MNString and call the first one,
     * so every button built here gets its style the same way.
     */
    companion object {
        @JvmStatic
        fun create(title: MNString, style: LegacyButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title)).setStyle(style)

        @JvmStatic
        fun create(title: String, style: LegacyButtonStyle): LegacyButtonComponent =
            create(MNString.fromString(title), style)

        @JvmStatic
        fun create(@StringRes title: Int, style: LegacyButtonStyle): LegacyButtonComponent =
            create(MNString.fromStringRes(title), style)
    }
}
