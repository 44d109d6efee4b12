/*
 * Renders one menu row: an optional left icon or avatar, an optional left indicator, an HTML
 * title, a selection bar, a coach mark and one right-side item. Content comes from the
 * MenuItemModel in onPopulateView and updateRightItems. Colors, text appearance and spinner color
 * come from the chosen Style in onRenderLayout. The chained setters only store options; apart from
 * setStyle, they take effect on the next render. While busy, onShowSpinner swaps the right item
 * for the spinner and restores it through updateRightItems.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.SpinnerView
import app.ui.bindings.ComponentContextMenuListener

/**
 * Each public setter returns this, so several options can be chained on one call.
 */
class MenuItemComponent(override val model: MenuItemModel) : BaseComponent<MenuItemComponent, MenuItemModel>(model)
{
    /**
     * Tint applied to the left icon in onPopulateView. DEFAULT leaves the drawable's own colors,
     * NETWORK_LINK uses the current network theme's link color, and the rest paint with fixed
     * color resources.
     */
    enum class LeftIconStyle
    {
        DEFAULT,
        NETWORK_LINK,
        COLOR_5,
        GREY_3,
        GREY_5,
    }

    /**
     * Selects the color scheme in onRenderLayout and the right-icon tint in updateRightItems.
     * Several values share one branch and differ only in details: the _BOLD values add a bold
     * title font, and BACKGROUND_DARK_SETTINGS adds its own text size and color.
     */
    enum class Style
    {
        BACKGROUND_WHITE_G1,
        BACKGROUND_WHITE_G1_BOLD,
        BACKGROUND_WHITE_G4,
        BACKGROUND_WHITE_G4_BOLD,
        BACKGROUND_DEFAULT,
        BACKGROUND_DARK,
        BACKGROUND_DARK_SETTINGS,
        BACKGROUND_GREY_2,
        BACKGROUND_C17,
        BACKGROUND_NETWORK,
        BACKGROUND_SPACE,
    }

    /**
     * When true, the title and icon get the disabled colors even if the model is enabled; it is
     * read only in onRenderLayout.
     */
    private var textStyleDisabled = false
    /**
     * Drives the visibility of the fadeOut view at the end of onRenderLayout.
     */
    private var bottomFadeOut = false

    /**
     * b reads the view binding through this delegate, so it refers to the inflated
     * component_menu_item layout.
     */
    private val viewBinding = AutoComponentViewBinding(this, ComponentMenuItemBinding::bind)
    private val b by viewBinding

    /**
     * Defaults until the setters change them; style is read both when rendering and when choosing
     * the right-icon color.
     */
    private var style = Style.BACKGROUND_DEFAULT
    private var leftIconStyle = LeftIconStyle.DEFAULT
    private var titleMaxLines = 1

    override fun getLayoutResource() = R.layout.component_menu_item

    override fun onInitializeLayout(view: View)
    {
        // Clears the root view's listener, then passes the root view together with the title,
        // avatar, icon and indicator to attachViewClickListener as one group.
        detachRootViewClickListener()

        attachViewClickListener(
            view,
            b.title,
            b.leftAvatar,
            b.leftIcon,
            b.leftIndicator,
        )

        // Long-press context menus on the row and on the title are built by a
        // ComponentContextMenuListener bound to this component.
        ViewHelper.setOnCreateContextMenuToViews(
            ComponentContextMenuListener(this),
            view,
            b.title,
        )

        // Taps on the grabber view are forwarded to the right badge as if the badge itself were
        // clicked.
        b.rightBadgeClickGrabber.setOnClickListener { b.rightBadge.performClick() }
    }

    override fun onPopulateView()
    {
        val model = model
        when
        {
            // The icon takes priority over the avatar; if hasLeftItem is true but neither check
            // matches, both views keep their previous state.
            model.hasLeftItem() -> when
            {
                model.hasLeftIcon() ->
                {
                    b.leftIcon.visible()
                    b.leftAvatar.gone()
                    b.leftIcon.setImageResource(model.leftIcon)

                    // Tint comes from leftIconStyle, set through setLeftIconStyle and not from the
                    // model. onRenderLayout also paints leftIcon from the style, so the final tint
                    // depends on which of the two runs last.
                    when (leftIconStyle)
                    {
                        LeftIconStyle.DEFAULT -> Unit
                        LeftIconStyle.NETWORK_LINK ->
                        {
                            // The link color is read when the row is populated, so a change of
                            // current network shows only after the row is populated again.
                            val link = Network.current().theme.linkColor
                            b.leftIcon.paintColor(link)
                        }
                        LeftIconStyle.COLOR_5 -> b.leftIcon.paint(2131099746.ifDarkLight(2131100642))
                        LeftIconStyle.GREY_3 -> b.leftIcon.paint(2131099889.ifDarkLight(2131100642))
                        LeftIconStyle.GREY_5 -> b.leftIcon.paint(2131099891.ifDarkLight(2131100642))
                    }
                }
                model.hasLeftAvatar() ->
                {
                    b.leftAvatar.visible()
                    b.leftIcon.gone()
                    b.leftAvatar.shape = model.leftAvatarShape
                    b.leftAvatar.load(model.leftAvatar)
                }
            }

            else -> ViewHelper.removeViews(b.leftIcon, b.leftAvatar)
        }

        showLeftIndicator@ if (model.isLeftIndicatorVisible)
        {
            b.leftIndicator.visible()

            // With a left icon or avatar present the indicator gets one margin resource; otherwise
            // it uses leftIndicatorDefaultMargin.
            val spacing = when
            {
                model.hasLeftItem() -> resolveDimen(2131165312)
                else -> resolveDimen(leftIndicatorDefaultMargin)
            }

            b.leftIndicator.setMargins(spacing, null, null, null)
        }
        else
        {
            b.leftIndicator.gone()
        }

        // Title text is set only when present; without a title, any text already in the view
        // stays.
        if(model.hasTitle())
        {
            b.title.setTextAsHtml(model.title)
        }

        // The title is shifted right only when something sits to its left. Otherwise its margin is
        // reset to 0 rather than left at an earlier value.
        val titleLeftMargin = when
        {
            model.hasLeftItem() -> resolveDimen(titleLeftMargin)
            else -> 0
        }

        b.title.setMargins(titleLeftMargin, null, null, null)
        b.selectionBar.visible(model.isSelected)
        b.coachmark.visible(model.hasCoachMark())

        // The isStarted check keeps repeated populates from restarting a coach mark that is
        // already running.
        if (model.hasCoachMark() && !b.coachmark.isStarted)
            b.coachmark.start()

        updateRightItems()
    }

    override fun onRenderLayout()
    {
        // Each branch sets the background and spinner color and paints the left icon and coach
        // mark. isSelected, isEnabled and textStyleDisabled pick between the variants inside a
        // branch.
        when (style)
        {
            // In the four WHITE styles, G1 and G4 differ only in the title color pair, for example
            // grey_1 versus grey_4 when enabled.
            Style.BACKGROUND_WHITE_G1, Style.BACKGROUND_WHITE_G1_BOLD, Style.BACKGROUND_WHITE_G4, Style.BACKGROUND_WHITE_G4_BOLD -> {
                if (model.isSelected) rootView.setBackgroundColor(resolveColor(2131099894.ifDarkLight(2131100642)))
                else rootView.setBackgroundColor(resolveColor(2131100694.ifDarkLight(2131100642)))
                b.spinner.color = SpinnerView.Color.DARK

                if (!model.isEnabled || textStyleDisabled)
                {
                    b.title.setTextAppearance(2131952305)
                    if(style != Style.BACKGROUND_WHITE_G1 && style != Style.BACKGROUND_WHITE_G1_BOLD) b.title.setTextColor(MNColor.grey_5.ifDarkLight(MNColor.semantic_placeholder))
                    else b.title.setTextColor(MNColor.grey_2.ifDarkLight(MNColor.textPrimaryColor))
                    b.leftIcon.paint(2131099893.ifDarkLight(2131100642))
                }
                else
                {
                    if(style != Style.BACKGROUND_WHITE_G1 && style != Style.BACKGROUND_WHITE_G1_BOLD) b.title.setTextColor(MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder))
                    else b.title.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
                    b.title.setTextAppearance(2131952305)
                    b.leftIcon.paint(2131099891.ifDarkLight(2131100642))
                }

                // The bold font is set after the text appearance calls above, making it the last
                // font change on the title.
                if(style == Style.BACKGROUND_WHITE_G1_BOLD || style == Style.BACKGROUND_WHITE_G4_BOLD) b.title.setFont(FontWeights.Bold)

                b.coachmark.setColor(resolveColor(2131099890.ifDarkLight(2131100642)))
            }
            Style.BACKGROUND_DEFAULT -> {
                if (model.isSelected) rootView.setBackgroundColor(resolveColor(2131099896.ifDarkLight(2131099863)))
                else rootView.setBackgroundColor(resolveColor(2131099894.ifDarkLight(2131099840)))

                // Unlike the white and dark styles, the spinner color here goes through
                // ifDarkLight instead of being fixed.
                b.spinner.color = SpinnerView.Color.DARK.ifDarkLight(SpinnerView.Color.DEFAULT)

                if (!model.isEnabled || textStyleDisabled)
                {
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColor(MNColor.grey_2.ifDarkLight(MNColor.textSecondaryColor))
                    b.leftIcon.paint(2131099891.ifDarkLight(2131099913))
                }
                else
                {
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColor(MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor))
                    b.leftIcon.paint(2131099890.ifDarkLight(2131099909))
                }

                b.coachmark.setColor(resolveColor(2131099890.ifDarkLight(2131099909)))
            }
            Style.BACKGROUND_DARK, Style.BACKGROUND_DARK_SETTINGS -> {
                if (model.isSelected) rootView.setBackgroundColor(resolveColor(2131100695.ifDarkLight(2131100642)))
                else rootView.setBackgroundColor(resolveColor(2131099877.ifDarkLight(2131100642)))

                b.spinner.color = SpinnerView.Color.LIGHT

                if (!model.isEnabled || textStyleDisabled)
                {
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColorRes(2131099891.ifDarkLight(2131100661))
                    b.leftIcon.paint(2131099891.ifDarkLight(2131099913))
                }
                else
                {
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                    b.leftIcon.paint(2131100694.ifDarkLight(2131099909))
                }

                // The settings variant reuses the dark branch, then overrides text size and color
                // after the enabled or disabled choice. Its title color therefore matches the
                // disabled one in both states.
                if (style == Style.BACKGROUND_DARK_SETTINGS)
                {
                    b.title.setTextSizeRes(2131166217)
                    b.title.setTextColorRes(2131099891.ifDarkLight(2131100661))
                }

                b.coachmark.setColor(resolveColor(2131100694.ifDarkLight(2131100642)))
            }
            Style.BACKGROUND_NETWORK, Style.BACKGROUND_SPACE -> {
                // NETWORK takes its colors from the current network's theme and SPACE from this
                // component's themeContext. Background, title, icon and coach mark are all derived
                // from that one theme.
                val theme = if (style == Style.BACKGROUND_NETWORK) Network.current().theme else themeContext
                val headerColor = theme.headerColor
                // A disabled row is shown by passing the header text color through
                // toDisabledColor, not by using a separate color resource.
                val textOnHeaderColor = if (!model.isEnabled || textStyleDisabled) theme.textOnHeaderColor.toDisabledColor()
                else theme.textOnHeaderColor
                // A light header gets the dark spinner and a dark header the light one, so the
                // spinner contrasts with the background.
                val spinnerColor = if (theme.isHeaderColorLight) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT

                rootView.setBackgroundColor(headerColor)
                b.spinner.color = spinnerColor
                b.title.setTextAppearance(2131952305)
                b.title.setTextColor(textOnHeaderColor)
                b.leftIcon.paintColor(textOnHeaderColor)

                // The coach mark receives the text color resolved through get(this), while the
                // title and icon receive the color object directly.
                b.coachmark.setColor(textOnHeaderColor.get(this))
            }
            Style.BACKGROUND_GREY_2 ->
            {
                // GREY_2 follows the dark pattern with a light spinner. Only its enabled state
                // sets the white title color.
                if (model.isSelected) rootView.setBackgroundColor(resolveColor(2131100695.ifDarkLight(2131100642)))
                else rootView.setBackgroundColor(resolveColor(2131099884.ifDarkLight(2131100642)))

                b.spinner.color = SpinnerView.Color.LIGHT

                if(!model.isEnabled || textStyleDisabled)
                {
                    //Change styling of title
                    b.title.setTextAppearance(2131952305)
                    b.leftIcon.paint(2131099891.ifDarkLight(2131099913))
                }
                else
                {
                    //Change styling of title
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                    b.leftIcon.paint(2131100694.ifDarkLight(2131100642))
                }

                b.coachmark.setColor(resolveColor(2131100694.ifDarkLight(2131100642)))
            }
            Style.BACKGROUND_C17 ->
            {
                // C17 uses one background color whether or not the row is selected.
                rootView.setBackgroundColor(resolveColor(2131099731.ifDarkLight(2131100642)))

                b.spinner.color = SpinnerView.Color.LIGHT

                if(!model.isEnabled || textStyleDisabled)
                {
                    //Change styling of title
                    b.title.setTextAppearance(2131952305)
                    b.leftIcon.paint(2131099891.ifDarkLight(2131099913))
                }
                else
                {
                    //Change styling of title
                    b.title.setTextAppearance(2131952305)
                    b.title.setTextColor(MNColor.white.ifDarkLight(MNColor.textInvertedColor))
                    b.leftIcon.paint(2131100694.ifDarkLight(2131099912))
                }

                b.coachmark.setColor(resolveColor(2131100694.ifDarkLight(2131100642)))
            }
        }

        // These run after the style branch for every style: the selection bar takes the theme link
        // color and the title line limit comes from setTitleMaxLines.
        b.selectionBar.setBackgroundColor(themeContext.linkColor)
        b.leftIndicator.setInnerColorStyle(1)
        b.title.maxLines = titleMaxLines

        b.fadeOut.visible(bottomFadeOut)
    }

    /**
     * While busy, the right indicator and badge are cleared and the spinner shown in their place.
     * When busy ends, updateRightItems clears the spinner and rebuilds the right side from the
     * model.
     */
    override fun onShowSpinner(isBusy: Boolean)
    {
        super.onShowSpinner(isBusy)
        if (isBusy)
        {
            ViewHelper.removeViews(b.rightIndicator, b.rightBadge)
            b.spinner.visible()
        }
        else
        {
            updateRightItems()
        }
    }

    /**
     * Restores the one-line title limit that titleMaxLines starts with.
     */
    fun setDefaultMaxLines(): MenuItemComponent = setTitleMaxLines(1)

    fun setLeftIconStyle(leftStyle: LeftIconStyle): MenuItemComponent
    {
        this.leftIconStyle = leftStyle

        return this
    }

    /**
     * Renders again at once. Use the two-argument form with rerender false to only store the style
     * for a later render.
     */
    fun setStyle(style: Style): MenuItemComponent = setStyle(style, true)

    fun setStyle(style: Style, rerender: Boolean): MenuItemComponent
    {
        this.style = style

        if (rerender)
        {
            renderAndPopulate()
        }

        return this
    }

    /**
     * Only stored; the title and icon pick it up on the next onRenderLayout.
     */
    fun setTextStyleDisabled(disabled: Boolean): MenuItemComponent
    {
        this.textStyleDisabled = disabled

        return this
    }

    /**
     * Only stored; applied to the title's maxLines on the next onRenderLayout.
     */
    fun setTitleMaxLines(maxLines: Int): MenuItemComponent
    {
        this.titleMaxLines = maxLines

        return this
    }

    /**
     * Only stored; the fadeOut view is shown or hidden on the next onRenderLayout.
     */
    fun showBottomFadeOut(show: Boolean): MenuItemComponent
    {
        bottomFadeOut = show

        return this
    }

    /**
     * Clears all three right views, then shows at most one of them. The order is a right icon
     * first, else a count, else a plain indicator, else the model's badge. With no right item the
     * method returns with all three cleared.
     */
    fun updateRightItems()
    {
        ViewHelper.removeViews(b.rightIndicator, b.rightBadge, b.spinner)

        val model = model

        if (!model.hasRightItem()) return

        when
        {
            model.hasRightIcon() ->
            {

                b.rightBadge.visible()
                // The tint follows the row style, and faded icons get the first color of each
                // pair. Styles that draw their colors from a theme or their own resources pass
                // MNColor.EMPTY instead.
                val color = when (this.style)
                {
                    Style.BACKGROUND_WHITE_G1, Style.BACKGROUND_WHITE_G1_BOLD, Style.BACKGROUND_WHITE_G4, Style.BACKGROUND_WHITE_G4_BOLD, Style.BACKGROUND_DEFAULT -> {
                        if (model.isRightIconFaded) MNColor.grey_2.ifDarkLight(MNColor.semantic_placeholder)
                        else MNColor.grey_4.ifDarkLight(MNColor.semantic_placeholder)
                    }
                    Style.BACKGROUND_DARK, Style.BACKGROUND_C17 -> {
                        if (model.isRightIconFaded) MNColor.white_alpha20.ifDarkLight(MNColor.semantic_placeholder)
                        else MNColor.white.ifDarkLight(MNColor.semantic_placeholder)
                    }
                    Style.BACKGROUND_DARK_SETTINGS,
                    Style.BACKGROUND_NETWORK,
                    Style.BACKGROUND_GREY_2,
                    Style.BACKGROUND_SPACE ->
                    {
                        MNColor.EMPTY
                    }
                }
                b.rightBadge
                    .setBadgeModel(
                        BadgeModel.createSimpleIconBadge(
                            model.rightIcon,
                            color,
                        ),
                    )
            }

            model.hasRightCount() ->
            {
                b.rightIndicator.visible()
                b.rightIndicator.setStyle(1)
                b.rightIndicator.setCount(model.rightCount)
            }

            model.hasRightIndicator() ->
            {
                b.rightIndicator.visible()
                b.rightIndicator.setInnerColorStyle(2)
                // The plain indicator receives this component's themeContext before its style is
                // set.
                b.rightIndicator.setThemeContext(themeContext)
                b.rightIndicator.setStyle(0)
            }

            else ->
            {
                // Fallback when hasRightItem is true but no specific check matched: the model's
                // rightBadge is shown as given.
                b.rightBadge.visible()
                b.rightBadge.setBadgeModel(model.rightBadge)
            }
        }
    }

    companion object
    {
        // Dimension resources used for the left margins of the title and the left indicator
        const val titleLeftMargin = 2131166151
        // Holds the same resource as titleLeftMargin, so the indicator with no left item and the
        // title beside a left item get equal spacing.
        const val leftIndicatorDefaultMargin = 2131166151
    }
}
