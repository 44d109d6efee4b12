/*
 * Builds a screen's title bar in code: a row of left, centre and right gutters over an optional
 * divider, filled with views made from the model's gutter items. Inflation creates the gutters and
 * divider once and keeps them in lateinit fields. Rendering paints the background and divider from
 * the model's colour style and corner style. Populating empties each gutter and rebuilds one view
 * per item, coloured by the same style. Both later steps read the fields, so inflateView must run
 * first.
 */
package com.syrino.android.ui.components.headers

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A screen's title bar: the [TitleModel]'s left items, its centre (the title) and its right items,
 * coloured by the model's colour style, with an optional bottom divider.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

    /**
     * No layout resource is used: inflateView below builds the whole view tree in code.
     */
    override val layoutResource: Int = 0

    private lateinit var leftGutter: LinearLayout
    private lateinit var centerGutter: LinearLayout
    private lateinit var rightGutter: LinearLayout
    private lateinit var divider: View

    /** Makes this the title bar of [fragment]. */
    fun attachToFragment(fragment: FullComponentFragment): TitleComponent {
        // Returns this so the call can be chained after building the component.
        fragment.setTitleComponent(this)
        return this
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // 56 dp in pixels; at density 2.0 the bar is at least 112 px tall.
            minimumHeight = (56 * density).toInt()
        }
        leftGutter = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        centerGutter = LinearLayout(context).apply { gravity = Gravity.CENTER }
        rightGutter = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL or Gravity.END }
        bar.addView(leftGutter, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Width 0 with weight 1: the centre takes whatever width the two side gutters leave, and
        // its single-line text is cut with an ellipsis rather than pushing the side items out.
        bar.addView(centerGutter, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(rightGutter, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        divider = View(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.divider_height)))
        }
    }

    /**
     * Nothing to do: inflateView already built and kept every view.
     */
    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        val context = viewContext
        val background = GradientDrawable()
        background.setColor(backgroundColor().get(context))
        // Any other corner style leaves all four corners square.
        if (model.cornerStyle == 1) {
            // Rounded top corners: the bar of a popup sheet.
            val radius = context.resources.getDimension(R.dimen.corner_radius)
            // The eight values are x and y radii for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded.
            background.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        rootView.background = background
        divider.visibility = if (model.hasBottomDivider) View.VISIBLE else View.GONE
        // An empty custom divider colour falls back to the shared border colour.
        val dividerColor = if (model.customBottomDividerColor.isNotEmpty()) model.customBottomDividerColor else MNColor.borderColor
        divider.setBackgroundColor(dividerColor.get(context))
    }

    /**
     * Gutters are rebuilt on every populate, so a change to the item lists shows on the next
     * populate.
     */
    override fun onPopulateView() {
        fill(leftGutter, model.getLeftItems())
        fill(centerGutter, model.getCenterItems())
        fill(rightGutter, model.getRightItems())
    }

    /**
     * Every TitleColorStyle has a branch, so adding a style will not compile until it gets a
     * colour here and in contentColor.
     */
    private fun backgroundColor(): MNColor = when (model.colorStyle) {
        TitleColorStyle.DEFAULT -> MNColor.surfaceColor
        TitleColorStyle.DEFAULT_LIGHT -> MNColor.white
        TitleColorStyle.DEFAULT_DARK -> MNColor.black
        TitleColorStyle.DEFAULT_TRANSPARENT -> MNColor.black_alpha0
        TitleColorStyle.THEME -> themeContext.headerColor
        TitleColorStyle.THEME_BUTTON -> themeContext.buttonColor
        TitleColorStyle.CUSTOM_LIGHT, TitleColorStyle.CUSTOM_DARK -> model.customBackgroundColor
    }

    /**
     * Text and icon colour for each style, chosen to contrast with the background above; both
     * custom styles draw on model.customBackgroundColor.
     */
    private fun contentColor(): MNColor = when (model.colorStyle) {
        TitleColorStyle.DEFAULT, TitleColorStyle.DEFAULT_TRANSPARENT -> MNColor.textPrimaryColor
        TitleColorStyle.DEFAULT_LIGHT -> MNColor.black
        TitleColorStyle.DEFAULT_DARK, TitleColorStyle.CUSTOM_DARK -> MNColor.white
        TitleColorStyle.THEME -> themeContext.textOnHeaderColor
        TitleColorStyle.THEME_BUTTON -> themeContext.textOnButtonColor
        TitleColorStyle.CUSTOM_LIGHT -> ifDarkLight(MNColor.white, MNColor.black)
    }

    private fun fill(gutter: LinearLayout, items: List<BaseGutterModel<*>>) {
        // Old views are removed first, so item views never pile up across populates and keep no
        // state between them.
        gutter.removeAllViews()
        items.forEach { item ->
            val view = itemView(item)
            // isGone wins over isHidden: a gone item takes no space, while a hidden one keeps its
            // space but is not drawn.
            view.visibility = when {
                item.isGone -> View.GONE
                item.isHidden -> View.INVISIBLE
                else -> View.VISIBLE
            }
            view.isEnabled = item.isEnabled
            // A busy item stays enabled and clickable but is faded like a disabled one.
            view.alpha = if (item.isBusy || !item.isEnabled) 0.5f else 1f
            // Each tap goes to the item's own signalClick.
            view.setOnClickListener { item.signalClick() }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins come from dimension resources; an item without one keeps zero margin on that
            // side.
            item.leftMarginRes?.let { params.leftMargin = resolveDimen(it) }
            item.rightMarginRes?.let { params.rightMargin = resolveDimen(it) }
            gutter.addView(view, params)
        }
    }

    /** A view for one gutter item: an icon for icon items, else the item's text. */
    private fun itemView(item: BaseGutterModel<*>): View {
        val context = viewContext
        // Resolved per item from the colour style, so icons and text match the bar's background.
        val color = contentColor().get(context)
        if (item is IconGutterModel) {
            val size = resolveDimen(R.dimen.icon_size_24)
            val padding = resolveDimen(R.dimen.margin_16) / 2
            return ImageView(context).apply {
                setImageResource(item.iconRes)
                setColorFilter(color)
                // Minimum size is the icon plus padding on both sides: a 24 px icon with 8 px
                // padding gives at least 40 by 40 px.
                minimumWidth = size + 2 * padding
                minimumHeight = size + 2 * padding
                setPadding(padding, padding, padding, padding)
                // When an indicator is shown or the count is above zero, the count is read out as
                // the description; otherwise there is none.
                contentDescription = if (item.isIndicatorShown || item.indicatorCount > 0) "${item.indicatorCount}" else null
            }
        }
        // Each item kind gives its text; a rich item puts its super title above its title and
        // drops either one when blank, and an unknown kind shows empty text.
        val text = when (item) {
            is TextGutterModel -> item.text.get(context)
            is AvatarGutterModel -> item.title.get(context)
            is RichGutterModel -> listOf(item.superTitle.get(context), item.title.get(context)).filter { it.isNotBlank() }.joinToString("\n")
            is PersonGutterModel -> item.person.fullName
            is ButtonGutterModel -> item.text.get(context)
            is BadgeGutterModel -> item.badges.joinToString(" ") { it.text.get(context) }
            else -> ""
        }
        return TextView(context).apply {
            this.text = text
            setTextColor(color)
            setTextAppearance(if (item is ButtonGutterModel) R.style.Body1_SemiBold else R.style.H2_Bold)
            // Set again after the text appearance, because applying a style can replace the text
            // colour.
            setTextColor(color)
            // Two lines only for rich items, so their super title and title both fit.
            maxLines = if (item is RichGutterModel) 2 else 1
            ellipsize = TextUtils.TruncateAt.END
            val padding = resolveDimen(R.dimen.margin_16) / 2
            setPadding(padding, padding, padding, padding)
        }
    }
}
