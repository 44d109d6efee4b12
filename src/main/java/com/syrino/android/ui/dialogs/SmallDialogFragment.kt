/*
 * Builds a small dialog body from fragment arguments: an optional title, an optional HTML
 * subtitle, a stack of action buttons, and a bottom gutter of one or two buttons. The companion
 * create method packs the inputs into the argument Bundle as Serializable values. The lazy
 * properties read them back the first time onSetupComponents touches them, so arguments must be
 * set before setup runs. onSetupComponents appends components in a fixed top-to-bottom order, with
 * spacer dividers between sections. Every button handler runs its ActionWithTitle first, then asks
 * containerHost to dismiss only when that action is marked auto-dismiss.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.components.SplitButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

import handlers.DismissClickHandler

import java.io.Serializable

/**
 * Declared open with protected argument properties, so subclasses can read the same arguments and
 * reuse this layout.
 */
open class SmallDialogFragment : SimpleComponentFragment(), DisableSpaceContext
{
    // Each lazy property reads its argument once, on first access. requireArguments throws if no
    // Bundle is set, and the casts expect the types that create stores under each key.
    protected val title by lazy { requireArguments().getSerializable(ARGUMENT_TITLE) as MNString }
    protected val titleStyle by lazy { requireArguments().getSerializable(ARGUMENT_TITLE_STYLE) as TitleStyle }
    protected val subtitle by lazy { requireArguments().getSerializable(ARGUMENT_SUBTITLE) as MNString }
    // Holds a Gravity constant, which onSetupComponents maps to a HorizontalAlignment.
    protected val subtitleJustify by lazy { requireArguments().getSerializable(ARGUMENT_SUBTITLE_JUSTIFY) as Int }
    @Suppress("UNCHECKED_CAST")
    protected val actions: List<ActionWithTitle> by lazy {
        // The safe cast turns a missing key into an empty list, which is what create leaves behind
        // when it is passed null actions.
        requireArguments().getSerializable(ARGUMENT_ACTIONS) as? List<ActionWithTitle> ?: emptyList()
    }
    @Suppress("UNCHECKED_CAST")
    protected val gutterActions: List<ActionWithTitle> by lazy {
        requireArguments().getSerializable(ARGUMENT_GUTTER_ACTIONS) as? List<ActionWithTitle> ?: emptyList()
    }
    protected val cancelIfGutterEmpty: Boolean by lazy {
        // Uses DEFAULT_CANCEL_IF_GUTTER_EMPTY (true) only when the key is absent; create always
        // stores this key, so the default applies only to Bundles not built by create.
        requireArguments().getSerializable(ARGUMENT_CANCEL_IF_GUTTER_EMPTY) as? Boolean ?: DEFAULT_CANCEL_IF_GUTTER_EMPTY
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the soft keyboard each time the view is created, after the base class has built
        // it.
        AppUtil.hideKeyboard()
        return result
    }

    override fun onSetupComponents()
    {
        val bodyBackground = ifDarkLight(MNColor.white, MNColor.surfaceColor)
        setBackgroundColor(bodyBackground)

        // Both strings are resolved once here, and their blankness decides which sections and
        // spacers appear below.
        val title = this.title.get(this)
        val subtitle = this.subtitle.get(this)

        // A blank title skips the top 20dp spacer as well as the title itself.
        if (title.isNotBlank())
        {
            addBodyComponent(DividerComponent.spaceDivider20dp())

            val titleModel = TextModel()
                .setText(title.toMNString())
                .setHorizontalAnchor(HorizontalAlignment.CENTER)

            when (titleStyle)
            {
                TitleStyle.DEFAULT ->
                {
                    titleModel
                        .setStyleResourceId(R.style.H2_Bold)
                        .setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                }
                TitleStyle.INFORMATIVE ->
                {
                    titleModel
                        .setStyleResourceId(R.style.Body1_SemiBold)
                        .setColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                }
            }

            val titleComponent = TextComponent(titleModel)
            // INFORMATIVE titles get margin_16 padding and are wrapped in a bordered card below;
            // DEFAULT titles are added directly with no padding.
            if (titleStyle == TitleStyle.INFORMATIVE)
            {
                titleComponent.withPaddingRes(R.dimen.margin_16)
            }

            if (titleStyle == TitleStyle.INFORMATIVE)
            {
                val cardComponent = ContainerComponent(
                    ContainerModel()
                        .setBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.surfaceColor))
                        .setBorderColor(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
                        .setBorderWidth(R.dimen.card_default_border_width)
                        .setCornerRadius(R.dimen.field_corner_radius)
                )
                    .setStyle(ContainerComponent.Style.CARD)
                    .addChild(titleComponent)

                addBodyComponent(cardComponent)
            }
            else
            {
                addBodyComponent(titleComponent)
            }
        }

        if (subtitle.isNotBlank())
        {
            // The 10dp gap is needed only when a title sits above; with no title, the subtitle
            // opens the body.
            if (title.isNotBlank())
            {
                addBodyComponent(DividerComponent.spaceDivider10dp())
            }

            // Only exact LEFT, CENTER and RIGHT gravities match. Any other value, such as
            // Gravity.START or Gravity.CENTER_HORIZONTAL, falls back to LEFT.
            val horizontalAlignment =
                when(subtitleJustify)
                {
                    Gravity.LEFT -> HorizontalAlignment.LEFT
                    Gravity.CENTER -> HorizontalAlignment.CENTER
                    Gravity.RIGHT -> HorizontalAlignment.RIGHT
                    else -> HorizontalAlignment.LEFT
                }

            // Unlike the title, the subtitle is rendered as HTML.
            addBodyComponent(
                TextComponent(
                    TextModel()
                        .setText(subtitle.toMNString())
                        .setHtmlText(true)
                        .setStyleResourceId(R.style.Body2)
                        .setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                        .setHorizontalAnchor(horizontalAlignment)
                )
            )
        }

        // Always added, so it separates the text from the buttons, or leads the body when both
        // title and subtitle are blank.
        addBodyComponent(DividerComponent.spaceDivider20dp())

        if (actions.isNotEmpty())
        {
            // Each action becomes its own button in list order, keeping its own style and enabled
            // flag; the action runs before any auto-dismiss.
            actions.forEach { actionWithTitle ->
                addBodyComponent(LegacyButtonComponent(
                    LegacyButtonModel()
                        .markEnabled(actionWithTitle.isEnabled)
                        .setTitle(actionWithTitle.title.get(this))
                        .setOnClickHandler { _ ->
                            actionWithTitle.action.run()
                            if (actionWithTitle.isAutoDismiss) containerHost.dismissHost()
                        })
                        .setStyle(actionWithTitle.style))
            }
        }

        // Example: with cancelIfGutterEmpty true and no gutter actions, a lone Cancel button that
        // dismisses the dialog is added. With it false and no gutter actions, nothing follows the
        // action buttons.
        if (cancelIfGutterEmpty && gutterActions.isEmpty())
        {
            addBodyComponent(
                LegacyButtonComponent(
                    LegacyButtonModel()
                        .setTitle(R.string.action_cancel)
                        .setOnClickHandler(DismissClickHandler(this, 16))
                ).setStyle(LegacyButtonStyle.ACTION_SINGLE_SECONDARY)
            )
        }
        else if (gutterActions.isNotEmpty())
        {
            // One gutter action becomes a single primary button. Two become a split button, with
            // index 0 on the left and index 1 on the right. Three or more add no gutter button.
            if (gutterActions.size == 1)
            {
                val action = gutterActions[DISMISS_ACTION_INDEX]
                addBodyComponent(
                    LegacyButtonComponent(
                        LegacyButtonModel()
                            .setTitle(action.title.get(this))
                            .setOnClickHandler { _ ->
                                action.action.run()
                                if (action.isAutoDismiss) containerHost.dismissHost()
                            })
                        .setStyle(LegacyButtonStyle.ACTION_SINGLE_PRIMARY)
                )
            }
            else if (gutterActions.size == 2)
            {
                val dismissAction = gutterActions[DISMISS_ACTION_INDEX]
                val positiveAction = gutterActions[CONFIRM_ACTION_INDEX]
                addBodyComponent(
                    SplitButtonComponent(SplitButtonModel()
                        .setLeftActionText(dismissAction.title.get(this))
                        .setRightActionText(positiveAction.title.get(this)))
                        .setLeftButtonClickListener { _ ->
                            dismissAction.action.run()
                            if (dismissAction.isAutoDismiss) containerHost.dismissHost()
                        }
                        .setRightButtonClickListener { _ ->
                            positiveAction.action.run()
                            if (positiveAction.isAutoDismiss) containerHost.dismissHost()
                        }
                )
            }
        }

        // Margins are applied after all components are added: the first two arguments use
        // margin_20 and the last two use margin_12.
        withBodyMarginsRes(
            R.dimen.margin_20,
            R.dimen.margin_20,
            R.dimen.margin_12,
            R.dimen.margin_12
        )
    }

    override fun shouldUnselectDrawerOnPause(): Boolean = false

    companion object {

        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_TITLE_STYLE = "title_style"
        const val ARGUMENT_SUBTITLE = "subtitle"
        const val ARGUMENT_SUBTITLE_JUSTIFY = "subtitle_justify"
        const val ARGUMENT_ACTIONS = "actions"
        const val ARGUMENT_GUTTER_ACTIONS = "gutter_actions"
        const val ARGUMENT_CANCEL_IF_GUTTER_EMPTY = "cancel_if_gutter_empty"
        const val ARGUMENT_DISMISS_OUTSIDE_CLICK = "dismiss_outside_click"

        const val DISMISS_ACTION_INDEX = 0
        const val CONFIRM_ACTION_INDEX = 1
        const val DEFAULT_CANCEL_IF_GUTTER_EMPTY = true
        const val DEFAULT_DISMISS_ON_OUTSIDE_CLICK = true

        /**
         * Null action lists are left out of the Bundle rather than stored, so the lazy getters
         * return empty lists for them.
         */
        @JvmStatic
        fun create(
            title: MNString,
            titleStyle: TitleStyle,
            subtitle: MNString,
            subtitleAlign: Int,
            cancelIfGutterEmpty: Boolean,
            actions: List<ActionWithTitle>? = null,
            gutterActions: List<ActionWithTitle>? = null,
        ): SmallDialogFragment {
            val fragment = SmallDialogFragment()
            // Reuses an existing Bundle if one is set; a freshly constructed fragment has none, so
            // a new Bundle is created.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                // Entries are gathered in a map first so the optional lists can be added
                // conditionally, then each entry is copied into the Bundle with putSerializable.
                mutableMapOf<String, Serializable>(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_TITLE_STYLE to titleStyle,
                    ARGUMENT_SUBTITLE to subtitle,
                    ARGUMENT_SUBTITLE_JUSTIFY to subtitleAlign,
                    ARGUMENT_CANCEL_IF_GUTTER_EMPTY to cancelIfGutterEmpty,
                ).apply {
                    actions?.let{
                        put(ARGUMENT_ACTIONS, actions as Serializable)
                    }
                    gutterActions?.let{
                        put(ARGUMENT_GUTTER_ACTIONS, gutterActions as Serializable)
                    }
                }.forEach { putSerializable(it.key, it.value) }
            }
            return fragment
        }
    }
}
