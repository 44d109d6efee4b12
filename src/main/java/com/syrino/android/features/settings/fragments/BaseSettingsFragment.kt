/*
 * Builds settings screens out of stacked components: a title header, a body list, and one reused
 * body card that holds a price summary. reset, run from onSetupComponents, attaches the title,
 * empties the body, re-adds the card and hides it. Subclasses then call the add helpers. Each
 * helper builds one component, or a card with child components. It picks colors and styles by
 * theme through ifDarkLight, hands the result to addBodyComponent and returns it so the caller can
 * adjust it further. Most @StringRes overloads resolve the id with resolveString and delegate to
 * the String version.
 */
package com.syrino.android.features.settings.fragments

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import app.callbacks2.UiActionRunner
import app.dispatch2.PastDueAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.WarningButtonStyle
import com.syrino.android.app.component.button.style.outline.WarningOutlineButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.features.settings.components.SettingsLabelComponent
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.features.settings.components.SettingsSwitchCardComponent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.DividerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.StackedAvatarView
import kotlin.jvm.JvmOverloads

/**
 * Base class for settings fragments. It is generic over its own subtype and reports itself as
 * popup navigation. All body content is built through its add helpers on top of
 * FullComponentFragment's body list.
 */
abstract class BaseSettingsFragment<T : BaseSettingsFragment<T>> : FullComponentFragment(), DisableSpaceContext {

    companion object {
        /**
         * Dimension resource id. It is used as the top margin of the simple and grey text buttons
         * and as the bottom margin of switch boxes.
         */
        @DimenRes
        const val BUTTON_PADDING = 2131167033

        /**
         * Passed as the max item count of the price summary's stacked avatars. For example, a
         * bundle with 8 avatar URLs asks the view to show at most 5.
         */
        const val MAX_PRICE_AVATARS: Int = 5
    }

    /**
     * Lazy because it is built through binding, so it can only be created once the fragment's
     * binding exists; reset is its first user. The center text is a placeholder that setTitle
     * replaces. The same "ID:Title" string is later used to look up the center item.
     */
    private val titleComponent by lazy {
        binding.createComponent<TitleComponent> {
            id = "ID:Title"
            model { TitleModel().setCenterItem(TextGutterModel().setText("to determine title at runtime")) }
        }
    }

    /**
     * Created once per fragment instance and kept across reset calls. Both setPriceSummary
     * overloads refill and show it. It sits where reset put it, ahead of any components added
     * afterwards.
     */
    private val bodyContainer: ContainerComponent =
        ContainerComponent(
            ContainerModel().apply {
                // ifDarkLight chooses between the two colors by the current theme.
                setBackgroundColor(ifDarkLight(MNColor.white, MNColor.surfaceColor))
            }
        )
            .setStyle(ContainerComponent.Style.BOX)
            .withDefaultHorizontalPadding()
            .withTopPaddingRes(2131166352)

    /**
     * Tells the fragment framework to treat this screen as popup navigation.
     */
    override fun isPopupNavigation(): Boolean = true

    /**
     * Initial setup and any later rebuild share the same steps by going through reset.
     */
    override fun onSetupComponents() = reset()

    /**
     * Order matters here. The title is attached before its center item is looked up. The body is
     * cleared before the card is re-added, so a repeated reset does not stack a second card. The
     * card is hidden last, so it stays invisible until a price summary shows it. If the center
     * item is not a TextGutterModel, the safe cast yields null and no tap handler is installed.
     */
    fun reset() {
        titleComponent.attachToFragment(this)
        (titleComponent.model.getCenterItem("ID:Title") as? TextGutterModel)
            ?.setOnClickHandler { onTitleTextClicked() }
        // Theme-dependent background, chosen from two color resources.
        setBackgroundColorRes(ifDarkLight(R.color.white, R.color.background))
        clearBodyComponents()
        addBodyComponent(bodyContainer)
        // Hidden by default; only addPriceSummary calls show on it.
        bodyContainer.model.gone()
    }

    /**
     * Tapping the title text scrolls the page back to the top.
     */
    fun onTitleTextClicked() {
        scrollToTop()
    }

    // region ══════════════════════════ Price Summary Helpers ═══════════════════════════════════

    fun setPriceSummary(bundle: PurchasedBundleData) {
        // For external bundles, the current network's light avatar becomes the leading avatar.
        // Otherwise no override is applied. Passing isBundle = true makes an Apple subscription
        // use the purchased-plan title as its tagline.
        addPriceSummary(
            avatarUrlOverride = if (bundle.isExternalBundle) Network.current().lightAvatarUrl else null,
            avatarUrls = bundle.avatarUrls,
            plan = bundle.pendingPlanIfAvailable,
            priceSummaryText = bundle.getPriceSummaryText().get(this@BaseSettingsFragment),
            isNonpaid = bundle.isNonpaid,
            isSubscription = bundle.isSubscription,
            isApplePayment = bundle.isApplePayment,
            isBundle = true
        )
    }

    /**
     * Subscriptions have no avatar list and are never treated as nonpaid or as a bundle. With an
     * Apple payment, the tagline therefore resolves to the subscription tagline. The false
     * argument is passed straight to getPriceSummaryText.
     */
    fun setPriceSummary(subscription: SubscriptionData) {
        addPriceSummary(
            avatarUrlOverride = null,
            avatarUrls = arrayListOf(),
            plan = subscription.pendingPlanIfAvailable,
            priceSummaryText = subscription.getPriceSummaryText(false)
                .get(this@BaseSettingsFragment),
            isNonpaid = false,
            isSubscription = true,
            isApplePayment = subscription.isApplePayment,
            isBundle = false
        )
    }

    /**
     * Rebuilds the shared body card in a fixed order: the avatar row first, then one middle row
     * chosen by payment kind, then the summary text, then the card is shown. Example:
     * isApplePayment = true, isSubscription = true, isBundle = false gives the avatars, the
     * subscription tagline and the summary text. isNonpaid = true gives only the avatars. The plan
     * argument is used only in the non-Apple, paid case.
     */
    private fun addPriceSummary(
        avatarUrlOverride: String?,
        avatarUrls: ArrayList<String>,
        plan: PlanData,
        priceSummaryText: String,
        isNonpaid: Boolean,
        isSubscription: Boolean,
        isApplePayment: Boolean,
        isBundle: Boolean
    ) {
        // Children are cleared first, so calling setPriceSummary again replaces the summary
        // instead of appending a second one.
        bodyContainer
            .also { it.clearChildren() }
            .apply {
                // The avatar row's bottom margin depends on whether the summary ends right after
                // it (nonpaid) or continues.
                addChild(
                    StackedAvatarComponent(
                        StackedAvatarModel.createAllWithWhiteBorders(avatarUrls)
                            .withLayout(StackedAvatarView.Layout.HORIZONTAL)
                            .setSpacing(StackedAvatarView.Spacing.MEDIUM)
                            .setSize(StackedAvatarView.Size.MEDIUM)
                            .setMaxItemCount(MAX_PRICE_AVATARS)
                    ).withBottomMarginRes(if (isNonpaid) 2131166140 else 2131166217)
                        .also {
                            // The null check comes first, so the !! cannot fail here; with no
                            // override the row keeps the avatars from avatarUrls.
                            if (avatarUrlOverride.isNotNull()) it.model.setLeadingAvatar(avatarUrlOverride!!)
                        }
                )
                // isNonpaid is tested before isApplePayment, so a nonpaid Apple purchase still
                // shows only the avatars.
                when {
                    isNonpaid -> {
                        // The container is hidden by reset, so every branch shows it; a nonpaid
                        // summary shows it here and stops after the avatars.
                        model.show()
                        return
                    }

                    // Apple payments show a text tagline in place of the price. A one-time
                    // purchase uses the one-time tagline whether or not isBundle is set.
                    isApplePayment -> {
                        val taglineText = this@BaseSettingsFragment.resolveString(
                            if (isSubscription) {
                                if (isBundle) R.string.purchased_plan_title
                                else R.string.subscription_settings_tagline_subscription
                            } else R.string.subscription_settings_tagline_one_time
                        )
                        addChild(
                            TextComponent(
                                TextModel().apply {
                                    setText(taglineText.toMNString())
                                    setStyleResourceId(2131952262)
                                    setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                                }
                            )
                        )
                    }

                    else -> addChild(
                        PriceComponent(PriceModel.createFromPlan(plan))
                            .setStyle(PriceComponent.Style.DEFAULT)
                            .withBottomMarginRes(2131166217)
                    )
                }
                // Reached only in the Apple and price branches, because the nonpaid branch returns
                // from the method.
                addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(priceSummaryText.toMNString())
                            setStyleResourceId(2131952262)
                            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                        }
                    )
                )
                // Shown after all children are in place, so the card never appears half-built.
                model.show()
            }
    }

    //endregion Price Summary Helpers

    fun setTitle(title: String) {
        // setTitle returns the title model, so markDirty applies to that same model.
        titleComponent.model.setTitle(title).markDirty()
    }

    /**
     * Resolves the string against this fragment and delegates to the String overload.
     */
    fun setTitle(@StringRes stringId: Int) {
        setTitle(resolveString(stringId))
    }

    /**
     * Puts a primary button on the right side of the title. The default handler does nothing.
     */
    fun setTitleRightButton(
        text: String,
        onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }
    ) {
        titleComponent.model
            .setPrimaryRightButton(text, onClick)
            .markDirty()
    }

    fun setTitleRightButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<ButtonGutterModel> = MNConsumer { }
    ) {
        setTitleRightButton(resolveString(stringId), onClick)
    }

    /** Default button styles **/
    //region ══════════════════════════════════ Buttons ═════════════════════════════════════
    fun addSimpleSolidButton(
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addSimpleButton(true, text, onClick)

    /**
     * Resolves the id and builds a filled network button through addSimpleButton.
     */
    fun addSimpleSolidButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addSimpleSolidButton(resolveString(stringId), onClick)

    /**
     * Uses the grey text style and the same horizontal margins and BUTTON_PADDING top margin as
     * addSimpleButton.
     */
    fun addSimpleGrey3TextButton(
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        // apply returns the created component to the caller, after adding it to the body with its
        // margins set.
        return LegacyButtonComponent.create(text, LegacyButtonStyle.TEXT_GREY_3).apply {
            model.setOnClickHandler(onClick)
            addBodyComponent(
                withDefaultHorizontalMargins()
                    .withTopMarginRes(BUTTON_PADDING)
            )
        }
    }

    fun addSimpleGrey3TextButton(
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addSimpleGrey3TextButton(resolveString(stringId), onClick)

    /**
     * Shared builder for the network-colored legacy buttons. solid.iff chooses between the fill
     * and outline network styles. The button gets default horizontal margins and a BUTTON_PADDING
     * top margin.
     */
    fun addSimpleButton(
        solid: Boolean,
        text: String,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        val style = solid.iff(
            LegacyButtonStyle.FILL_NETWORK,
            LegacyButtonStyle.OUTLINE_NETWORK
        )
        return LegacyButtonComponent.create(text, style).apply {
            model.setOnClickHandler(onClick)
            addBodyComponent(
                withDefaultHorizontalMargins()
                    .withTopMarginRes(BUTTON_PADDING)
            )
        }
    }

    /**
     * Resolves the id and delegates, keeping the solid flag.
     */
    fun addSimpleButton(
        solid: Boolean,
        @StringRes stringId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addSimpleButton(solid, resolveString(stringId), onClick)

    /**
     * Maps solid = true to the small fill style and false to the small outline style, then uses
     * the resource-id overload.
     */
    fun addLeftSmallButton(
        solid: Boolean,
        @StringRes textId: Int,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addLeftSmallButton(
            textId,
            if (solid) LegacyButtonStyle.FILL_NETWORK_SMALL else LegacyButtonStyle.OUTLINE_NETWORK_SMALL,
            onClick
        )

    /**
     * Theme decides between the outline and filled warning styles. Unlike the legacy buttons, it
     * takes a bottom margin rather than a top margin. The caller's handler is wrapped so it
     * receives the ButtonModel.
     */
    fun addWarningButton(
        text: String,
        onClick: MNConsumer<ButtonModel> = MNConsumer { },
    ): ButtonComponent {
        return ButtonComponent(
            ButtonModel().apply {
                buttonText = MNString.fromString(text)
                componentStyle = ifDarkLight(
                    WarningOutlineButtonStyle(),
                    WarningButtonStyle()
                )
                onClickHandler = MNConsumer { onClick.accept(it) }
            }
        ).also { component ->
            addBodyComponent(
                component.withDefaultHorizontalMargins()
                    .withBottomMarginRes(2131166151)
            )
        }
    }

    /**
     * Builds a settings navigation row with no avatars and hides its chevron. The title is set to
     * the same text given to forSettings.
     */
    fun addActionButton(
        text: String,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent =
        NavigationButtonComponent
            .forSettings(text, arrayListOf())
            .apply {
                model.apply {
                    showChevron = false
                    title = text
                    setOnClickHandler(onClick)
                }
                addBodyComponent(this)
            }

    /**
     * Resolves the id and delegates to the String overload.
     */
    fun addActionButton(
        @StringRes textId: Int,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent =
        addActionButton(resolveString(textId), onClick)

    /**
     * The MNString is resolved against this fragment. A null avatar list becomes an empty list.
     * The badge is assigned only when one is given, so the row's default badge is left alone when
     * it is null.
     */
    fun addButton(
        text: MNString,
        avatars: ArrayList<String>? = null,
        badge: BadgeModel? = null,
        onClick: MNConsumer<NavigationButtonModel> = MNConsumer { }
    ): NavigationButtonComponent =
        NavigationButtonComponent.forSettings(text.get(this), avatars ?: arrayListOf())
            .apply {
                badge?.let { model.badge = it }
                model.setOnClickHandler(onClick)
                addBodyComponent(this)
            }

    /**
     * Small button pinned to the left: fixed width from min_button_width and horizontal anchor 0,
     * after default horizontal margins.
     */
    fun addLeftSmallButton(
        text: String,
        styleId: LegacyButtonStyle,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent {
        return LegacyButtonComponent.create(text, styleId).also {
            it.model.size = ButtonSize.SMALL
            it.model.setOnClickHandler(onClick)
            it.withDefaultHorizontalMargins()
            it.setAsFixedWidth(resolveDimen(R.dimen.min_button_width))
            it.setHorizontalAnchor(0)
            addBodyComponent(it)
        }
    }

    /**
     * Resolves the text id and delegates with the given legacy style.
     */
    fun addLeftSmallButton(
        @StringRes textId: Int,
        styleId: LegacyButtonStyle,
        onClick: MNConsumer<LegacyButtonModel> = MNConsumer { }
    ): LegacyButtonComponent =
        addLeftSmallButton(resolveString(textId), styleId, onClick)

    /**
     * The checkbox is added before the button, so it sits above it. The button's handler ignores
     * its model and calls onButtonClick with a new empty MNAction.
     */
    fun addCheckboxAndButton(
        checkboxText: String,
        buttonText: String,
        onButtonClick: MNConsumer<MNAction>
    ) {
        val checkbox = addCheckbox(checkboxText)
        val button = addSimpleButton(
            true,
            buttonText,
            MNConsumer<LegacyButtonModel> { onButtonClick.accept(MNAction { }) }
        ).withTopMarginRes(R.dimen.default_space)

        // Starts disabled, so nothing can be confirmed before the first check.
        button.model.markDisabled()

        // The button is only usable while the checkbox is checked
        checkbox.model.setOnClickHandler(
            MNConsumer<CheckBoxModel> {
                // Each click sets the enabled state from isChecked instead of flipping it, so the
                // button follows the checkbox. markDirty is on the button model because that is
                // the model that changed.
                if (checkbox.model.isChecked) button.model.markEnabled() else button.model.markDisabled()
                button.model.markDirty()
            }
        )
    }

    fun addCheckboxAndButton(
        @StringRes checkBoxStringId: Int,
        @StringRes buttonStringId: Int,
        onButtonClick: MNConsumer<MNAction>
    ) {
        // Both strings are resolved before delegating; the callback is passed through unchanged.
        addCheckboxAndButton(
            resolveString(checkBoxStringId),
            resolveString(buttonStringId),
            onButtonClick
        )
    }

    /**
     * Blank and whitespace-only items are dropped. Example: ("A", " ", "B") adds two bullets. Each
     * kept item becomes its own body component with default horizontal margins.
     */
    fun addBullets(vararg items: String) {
        items
            .filter { it.isNotBlank() }
            .forEach {
                addBodyComponent(
                    BulletTextComponent.createTextBullet(it, 1)
                        .withDefaultHorizontalMargins()
                )
            }
    }

    /**
     * Same filtering and layout as addBullets, but created with bullet argument 4 instead of 1.
     */
    fun addWarningBullets(vararg items: String) {
        items
            .filter { it.isNotBlank() }
            .forEach {
                addBodyComponent(
                    BulletTextComponent.createTextBullet(it, 4)
                        .withDefaultHorizontalMargins()
                )
            }
    }
    //endregion Buttons

    // region ═══════════════════════════════ Base Body Styles ═══════════════════════════════════
    fun addHeaderText(htmlText: String): TextComponent =
        createHtmlText(
            htmlText,
            2131952270,
            ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        )

    /**
     * Resolves the id. The result is treated as HTML by createHtmlText.
     */
    fun addHeaderText(@StringRes stringId: Int): TextComponent =
        addHeaderText(resolveString(stringId))

    /**
     * Bold-styled HTML text in the tertiary text color.
     */
    fun addBoldText(htmlText: String): TextComponent =
        createHtmlText(htmlText, 2131952263, ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))

    fun addBoldText(@StringRes stringId: Int): TextComponent =
        addBoldText(resolveString(stringId))

    /**
     * Body-styled HTML text in the tertiary text color; addSection builds its description with
     * this.
     */
    fun addText(htmlText: String): TextComponent =
        createHtmlText(htmlText, 2131952262, ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))

    fun addText(@StringRes stringId: Int): TextComponent =
        addText(resolveString(stringId))

    /**
     * Same look as addText, but link taps inside the HTML are forwarded to onLinkClicked along
     * with the text model.
     */
    fun addTextWithLinkHandler(
        htmlText: String,
        onLinkClicked: MNBiConsumer<TextModel, LinkInfo>
    ): TextComponent =
        createHtmlText(
            htmlText,
            2131952262,
            ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor),
            onLinkClicked = onLinkClicked
        )

    fun addTextWithLinkHandler(
        @StringRes htmlStringId: Int,
        onLinkClicked: MNBiConsumer<TextModel, LinkInfo>
    ): TextComponent =
        addTextWithLinkHandler(resolveString(htmlStringId), onLinkClicked)


    /**
     * Body-styled HTML text in the warning color.
     */
    fun addWarningText(htmlText: String): TextComponent =
        createHtmlText(
            htmlText,
            2131952262,
            ifDarkLight(MNColor.color_17, MNColor.textWarningColor)
        )

    fun addWarningText(@StringRes stringId: Int): TextComponent =
        addWarningText(resolveString(stringId))

    /**
     * Common builder behind every HTML text helper. It sets the style, color and text, marks the
     * text as HTML and wires both handlers, then adds the component with default horizontal
     * margins. A null onClick is passed on to setOnClickHandler as it is. The link callback is
     * always installed and does nothing when onLinkClicked is null.
     */
    private fun createHtmlText(
        text: String,
        @StyleRes style: Int,
        color: MNColor,
        onClick: MNConsumer<TextModel>? = null,
        onLinkClicked: MNBiConsumer<TextModel, LinkInfo>? = null
    ): TextComponent {
        // Held in a named val so the link lambda can hand this exact model to onLinkClicked.
        val textModel = TextModel()
        textModel.apply {
            styleResourceId = style
            this.color = color
            this.text = text.toMNString()
            isHtmlText = true
            setOnClickHandler(onClick)
            setOnLinkClicked { linkInfo -> onLinkClicked?.accept(textModel, linkInfo) }
        }
        return TextComponent(textModel).also { component ->
            addBodyComponent(component.withDefaultHorizontalMargins())
        }
    }

    /**
     * The label argument becomes the model's title and text becomes its label. This is the only
     * String-based variant here that applies a component style.
     */
    fun addLabeledText(
        label: MNString,
        text: MNString,
        style: SettingsLabelComponent.Style
    ): SettingsLabelComponent =
        SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
        )
            .setStyle(style)
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * Wraps both plain strings as MNStrings and delegates to the styled variant.
     */
    fun addLabeledText(
        label: String,
        text: String,
        style: SettingsLabelComponent.Style
    ): SettingsLabelComponent =
        addLabeledText(MNString.fromString(label), MNString.fromString(text), style)

    /**
     * Resolves both MNStrings against this fragment and uses the unstyled String variant, so no
     * style is applied.
     */
    fun addLabeledText(
        labelString: MNString,
        text: MNString
    ): SettingsLabelComponent =
        addLabeledText(labelString.get(this), text.get(this))

    /**
     * Resolves only the label; the text is already plain.
     */
    fun addLabeledText(labelString: MNString, text: String): SettingsLabelComponent =
        addLabeledText(labelString.get(this), text)

    /**
     * Resolves the label id and the MNString text, then uses the unstyled String variant.
     */
    fun addLabeledText(@StringRes labelStringId: Int, text: MNString): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), text.get(this))

    /**
     * Unstyled labeled row. Its margins match the styled variant, and it has the same title/label
     * mapping.
     */
    fun addLabeledText(label: String, text: String): SettingsLabelComponent =
        SettingsLabelComponent(SettingsLabelModel().setLabel(text).setTitle(label))
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    fun addLabeledText(
        @StringRes labelStringId: Int,
        text: String
    ): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), text)

    fun addLabeledText(
        @StringRes labelStringId: Int,
        @StringRes textStringId: Int
    ): SettingsLabelComponent =
        addLabeledText(resolveString(labelStringId), resolveString(textStringId))

    /**
     * Labeled row made tappable, with a chevron icon and the given click handler.
     */
    fun addLabeledButton(
        label: String,
        text: String,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent =
        SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * Resolves the label id; text and handler pass through.
     */
    fun addLabeledButton(
        @StringRes labelStringId: Int,
        text: String,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent =
        addLabeledButton(resolveString(labelStringId), text, onClick)

    /**
     * Resolves both ids before delegating.
     */
    fun addLabeledButton(
        @StringRes labelStringId: Int,
        @StringRes textStringId: Int,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent =
        addLabeledButton(resolveString(labelStringId), resolveString(textStringId), onClick)

    /**
     * Same as the plain labeled button, plus a left icon. The optional color resource is passed on
     * as it is, including null.
     */
    fun addLabeledButton(
        label: String,
        text: String,
        @DrawableRes leftIcon: Int,
        @ColorRes leftIconColorRes: Int? = null,
        onClick: MNConsumer<SettingsLabelModel> = MNConsumer { }
    ): SettingsLabelComponent =
        SettingsLabelComponent(
            SettingsLabelModel()
                .setLabel(text)
                .setTitle(label)
                .setLeftIcon(leftIcon)
                .setLeftIconColor(leftIconColorRes)
                .setIconChevron()
                .setOnClickHandler(onClick)
        )
            .withDefaultHorizontalMargins()
            .withTopMarginRes(2131166308)
            .also { addBodyComponent(it) }

    /**
     * The click handler reports the model together with its isToggled value as read when the click
     * is handled. Unlike most helpers here, no margins are applied before adding.
     */
    fun addLabeledSwitch(
        title: String,
        description: String,
        toggled: Boolean,
        onToggled: MNBiConsumer<SettingsSwitchModel, Boolean>
    ): SettingsSwitchComponent {
        val component = SettingsSwitchComponent(
            SettingsSwitchModel()
                .setTitle(title)
                .setDescription(description)
                .setToggled(toggled)
                .setOnClickHandler(MNConsumer<SettingsSwitchModel> { model -> onToggled.accept(model, model.isToggled) })
        )
        addBodyComponent(component)
        return component
    }

    /**
     * Icon, title and description are passed to the model as resource ids rather than resolved
     * strings. The toggle callback gets the model and its isToggled value.
     */
    fun addSwitchBox(
        @DrawableRes icon: Int,
        @StringRes titleResourceId: Int,
        @StringRes descriptionResourceId: Int,
        toggled: Boolean,
        onToggled: MNBiConsumer<SettingsSwitchCardModel, Boolean>
    ): SettingsSwitchCardComponent =
        SettingsSwitchCardComponent(
            SettingsSwitchCardModel()
                .setIcon(icon)
                .setTitle(titleResourceId)
                .setDescription(descriptionResourceId)
                .setToggled(toggled)
                .setOnClickHandler(MNConsumer<SettingsSwitchCardModel> { model -> onToggled.accept(model, model.isToggled) })
        )
            .withDefaultHorizontalMargins()
            .withBottomMarginRes(BUTTON_PADDING)
            .also { addBodyComponent(it) }

    /**
     * Checkbox with the CHECK style and grey color style. Text color follows the theme.
     */
    fun addCheckbox(text: String, onClick: MNConsumer<CheckBoxModel> = MNConsumer { }): CheckBoxComponent {
        val model = CheckBoxModel()
            .setText(text)
            .setOnClickHandler(onClick)
            .setStyle(CheckBoxModel.Style.CHECK)
            .setColorStyle(CheckBoxModel.ColorStyle.GREY_5)
            .setTextColorStyle(ifDarkLight(CheckBoxModel.TextColorStyle.GREY_1, CheckBoxModel.TextColorStyle.PRIMARY_TEXT))

        // The margins are applied before the component is added and returned.
        val component = CheckBoxComponent(model)
            .withDefaultHorizontalMargins()

        addBodyComponent(component)
        return component
    }

    /**
     * Resolves the id and delegates.
     */
    fun addCheckbox(@StringRes stringId: Int, onClick: MNConsumer<CheckBoxModel> = MNConsumer { }): CheckBoxComponent =
        addCheckbox(resolveString(stringId), onClick)

    /**
     * Full-width divider line with a resource-defined height and no margins.
     */
    fun addDivider(): DividerComponent {
        val divider = DividerComponent(
            DividerModel().setHeight(2131166253)
                .setWidth(MNDimen.MATCH_PARENT)
                .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
        )
        addBodyComponent(divider)
        return divider
    }

    /**
     * JvmOverloads gives Java callers overloads for the default margins. Unlike addDivider, no
     * width is set.
     */
    @JvmOverloads
    fun addSpacedDivider(
        @DimenRes topMarginRes: Int = 2131166754,
        @DimenRes bottomMarginRes: Int = 2131166754
    ): DividerComponent =
        DividerComponent(
            DividerModel().setHeight(2131166253)
                .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
        )
            .withTopMarginRes(topMarginRes)
            .withBottomMarginRes(bottomMarginRes)
            .also { addBodyComponent(it) }

    /**
     * Adds the fixed 40dp space divider provided by DividerComponent.
     */
    fun addSpacer() {
        addBodyComponent(DividerComponent.spaceDivider40dp())
    }

    /**
     * Smaller spacer built from a dimension resource.
     */
    fun addSmallSpacer() {
        addBodyComponent(DividerComponent.spaceDivider(2131166217))
    }

    /**
     * Adds two body components: a bold header with top and bottom margins, then a full-width
     * divider line.
     */
    fun addSection(title: String) {
        val headerComponent = TextComponent(
            TextModel().apply {
                setText(MNString.fromString(title))
                setStyleResourceId(2131952263)
                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
            }
        ).withTopMarginRes(2131166487)
            .withBottomMarginRes(2131166151)
            .withDefaultHorizontalMargins()

        addBodyComponent(headerComponent)
        addBodyComponent(
            DividerComponent(
                DividerModel().setHeight(2131166253)
                    .setWidth(MNDimen.MATCH_PARENT)
                    .showLine(ifDarkLight(MNColor.grey_6, MNColor.borderColor))
            )
        )
    }

    /**
     * Resolves the id and builds the single-title section.
     */
    fun addSection(
        @StringRes stringId: Int,
    ) {
        addSection(resolveString(stringId))
    }

    /**
     * Builds the header through addHeaderText and the description through addText, so both strings
     * are treated as HTML. Only the description gets a bottom margin. The divider is optional.
     */
    fun addSection(title: String, description: String, withDivider: Boolean = true) {
        addHeaderText(title)
        addText(description).withBottomMarginRes(2131166264)
        if (withDivider) {
            addDivider()
        }
    }

    /**
     * Resolves both ids; the divider flag passes through.
     */
    fun addSection(
        @StringRes titleId: Int,
        @StringRes descriptionId: Int,
        withDivider: Boolean = true
    ) =
        addSection(resolveString(titleId), resolveString(descriptionId), withDivider)

    /**
     * Each string is wrapped in an ActionWithTitle built from the text alone, then handed to the
     * action-based overload.
     */
    fun addWarningBox(largeFont: Boolean, vararg text: String): ContainerComponent =
        addWarningBox(largeFont, *text.map { ActionWithTitle(it) }.toTypedArray())

    /**
     * Warning-colored card with one text child per action, in argument order. Tapping a line runs
     * its action when it has one. The card is added to the body only after all children exist.
     */
    fun addWarningBox(
        largeFont: Boolean,
        vararg actions: ActionWithTitle
    ): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .apply {
                actions.forEach { action ->
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                setText(action.title)
                                setColor(ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor))
                                setStyleResourceId(2131952263)
                                // largeFont selects between the two text styles.
                                setStyleResourceId(if (largeFont) 2131952262 else R.style.b6)
                                setOnClickHandler(MNConsumer<TextModel> { action.action?.run() })
                            }
                        )
                    )
                }
                // Adds the filled card to the body; apply returns it to the caller.
                addBodyComponent(this)
            }

    //@StringRes varieties
    fun addWarningBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addWarningBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    /**
     * Same layout as the warning box, but in the secondary color and with plain texts that have no
     * tap handlers.
     */
    fun addSecondaryBox(largeFont: Boolean, vararg texts: String): ContainerComponent =
        ContainerComponent(ContainerModel().setSecondaryColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach {
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                setText(it.toMNString())
                                setColor(ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor))
                                setStyleResourceId(2131952263)
                                setStyleResourceId(if (largeFont) 2131952262 else R.style.b6)
                            }
                        )
                    )
                }
                addBodyComponent(this)
            }

    //@StringRes varieties
    fun addSecondaryBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addSecondaryBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    /**
     * Caution-colored card with one text child per string and no tap handlers.
     */
    fun addCautionBox(largeFont: Boolean, vararg texts: String): ContainerComponent =
        ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .apply {
                texts.forEach {
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                setText(it.toMNString())
                                setColor(ifDarkLight(MNColor.color_3, MNColor.textSecondaryColor))
                                setStyleResourceId(2131952263)
                                setStyleResourceId(if (largeFont) 2131952262 else R.style.b6)
                            }
                        )
                    )
                }
                addBodyComponent(this)
            }

    //@StringRes varieties
    fun addCautionBox(largeFont: Boolean, @StringRes vararg stringIds: Int): ContainerComponent =
        addCautionBox(largeFont, *stringIds.map { resolveString(it) }.toTypedArray())

    /**
     * Caution card with a text and a FILL_CAUTION legacy button below it. No click handler is set
     * on the button here.
     */
    fun addCautionBoxWithButton(boxText: String, buttonText: String): ContainerComponent =
        ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(boxText.toMNString())
                            setStyleResourceId(2131952263)
                            setColor(ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor))
                        }
                    )
                )
                addChild(
                    LegacyButtonComponent
                        .create(buttonText, LegacyButtonStyle.FILL_CAUTION)
                        .withTopMarginRes(2131166151)
                )
                addBodyComponent(this)
            }

    //@StringRes varieties
    fun addCautionBoxWithButton(
        @StringRes textResourceId: Int,
        @StringRes buttonTextResourceId: Int
    ): ContainerComponent =
        addCautionBoxWithButton(resolveString(textResourceId), resolveString(buttonTextResourceId))

    /**
     * Caution card with a title, a description and a FILL_CAUTION button that runs onButtonClick.
     */
    fun addTitledCautionBoxWithButton(
        title: String,
        description: String,
        buttonText: String,
        onButtonClick: MNConsumer<LegacyButtonModel>
    ): ContainerComponent =
        ContainerComponent(ContainerModel().setCautionColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .apply {
                addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(title.toMNString())
                            setStyleResourceId(R.style.b1)
                            setColor(ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor))
                        }
                    )
                )
                addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(description.toMNString())
                            setStyleResourceId(2131952262)
                            setColor(ifDarkLight(MNColor.color_12, MNColor.textOnCautionColor))
                        }
                    )
                )
                addChild(
                    LegacyButtonComponent.create(buttonText, LegacyButtonStyle.FILL_CAUTION)
                        .also { it.model.setOnClickHandler(onButtonClick) }
                        .withTopMarginRes(2131166151)
                )
                addBodyComponent(this)
            }

    //@StringRes varieties
    fun addTitledCautionBoxWithButton(
        @StringRes titleId: Int,
        @StringRes descriptionId: Int,
        @StringRes buttonTextId: Int,
        onButtonClick: MNConsumer<LegacyButtonModel>
    ): ContainerComponent =
        addTitledCautionBoxWithButton(
            resolveString(titleId),
            resolveString(descriptionId),
            resolveString(buttonTextId),
            onButtonClick
        )

    //endregion Base Styles

    //region ══════════════════════════════ Custom Styles ════════════════════════════════════════
    fun addEditDropdown(
        title: String,
        hint: String,
        initialText: String,
        onSave: MNBiConsumer<String, MNConsumer<Boolean>>
    ): SettingsEditComponent {
        // The model keeps the current text; the save callback below updates it.
        val model = SettingsEditModel()
        model.setTitle(MNString.fromString(title))
        model.setEditorHint(MNString.fromString(hint))
        model.setInputText(initialText)
        // Keeps the saved text in the model once the save succeeded
        model.setOnEditSave { text, onComplete ->
            onSave.accept(text, MNConsumer { saved ->
                if (saved) model.setInputText(text)
                // The completion callback is passed the result whether or not the save succeeded.
                // On failure, the model keeps its previous text.
                onComplete.accept(saved)
            })
        }
        return SettingsEditComponent(model).also { addBodyComponent(it) }
    }

    /**
     * Resolves the title and hint ids; initialText and onSave pass through.
     */
    fun addEditDropdown(
        @StringRes titleId: Int,
        @StringRes hintId: Int,
        initialText: String,
        onSave: MNBiConsumer<String, MNConsumer<Boolean>>
    ): SettingsEditComponent = addEditDropdown(
        resolveString(titleId),
        resolveString(hintId),
        initialText,
        onSave
    )

    /**
     * Builds one RADIO checkbox per item and stores the item id in its data tag. An item starts
     * checked only if its id equals toggledId. With no match none is checked, and with duplicate
     * ids each matching item is checked. All of them sit in a secondary-colored card under a
     * title.
     */
    fun addRadioBox(
        @StringRes titleResourceId: Int,
        toggledId: String,
        items: List<RadioGroupItem>,
        onToggle: MNBiConsumer<CheckBoxComponent, String>
    ): ContainerComponent {

        val checkboxes = items.map { item ->
            CheckBoxComponent(
                CheckBoxModel()
                    .setText(item.title)
                    .setDescription(item.description)
                    .setDataTag(item.id)
                    .toggleChecked(item.id == toggledId)
                    .setStyle(CheckBoxModel.Style.RADIO)
                    .setColorStyle(CheckBoxModel.ColorStyle.SUCCESS)
                    .setTextColorStyle(
                        ifDarkLight(
                            CheckBoxModel.TextColorStyle.GREY_1,
                            CheckBoxModel.TextColorStyle.PRIMARY_TEXT
                        )
                    )
                    .setTextStyleDisabled(false)
            )
                .withBottomMarginRes(R.dimen.default_space)
        }

        // The toggle handler casts the data tag back to String. This works because each tag was
        // set from an item id above.
        val checkboxGroup = CheckboxGroup(checkboxes)
            .setToggleHandler(MNConsumer<CheckBoxComponent> { checkbox ->
                onToggle.accept(checkbox, checkbox.model.dataTag as String)
            })

        return ContainerComponent(ContainerModel().setSecondaryColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .also { box ->
                box.addChild(
                    TextComponent(
                        TextModel().apply {
                            // The title is passed as a string resource through
                            // MNString.fromStringRes instead of being resolved with resolveString
                            // first.
                            setText(MNString.fromStringRes(titleResourceId))
                            setStyleResourceId(2131952263)
                            setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                        }
                    ).withBottomMarginRes(R.dimen.small_divider_space)
                )
                // Children come from the group's allCheckboxes, so the box shows the checkboxes
                // the group holds.
                checkboxGroup.allCheckboxes.forEach { checkbox ->
                    box.addChild(checkbox)
                }
                addBodyComponent(box)
            }
    }

    /**
     * Warning card with a text and a FILL_WARNING button. A tap runs the action's runnable when it
     * has one.
     */
    fun addWarningBoxWithButton(
        boxText: String,
        buttonAction: ActionWithTitle
    ): ContainerComponent =
        ContainerComponent(ContainerModel().setWarningColor())
            .setStyle(ContainerComponent.Style.CARD)
            .withPaddingRes(2131166206)
            .withDefaultHorizontalMargins()
            .also { container ->
                container.addChild(
                    TextComponent(
                        TextModel().apply {
                            setText(boxText.toMNString())
                            setStyleResourceId(2131952262)
                            setColor(ifDarkLight(MNColor.color_17, MNColor.textOnWarningColor))
                        }
                    )
                )
                container.addChild(
                    LegacyButtonComponent.create(
                        buttonAction.title,
                        LegacyButtonStyle.FILL_WARNING
                    )
                        .withTopMarginRes(2131166151)
                        .also {
                            it.model.setOnClickHandler(MNConsumer<LegacyButtonModel> { buttonAction.action?.run() })
                        }
                )
                addBodyComponent(container)
            }

    /**
     * Warning box for imported bundles. Its button title depends on the current network's
     * payment-migration email-verification flag. Its action is empty. The top margin is applied to
     * the returned card after it has been added.
     */
    fun addImportedBundlesWarningBox() {
        addWarningBoxWithButton(
            resolveString(R.string.imported_bundles_invite_not_available_header),
            ActionWithTitle(
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_EMAIL_VERIFICATION))
                    R.string.verify_now_your_email_is_not_validated_log_out
                else 2131886471,
                MNAction { }
            )
        )
            .withTopMargin(resolveDimen(2131166264))
    }

    /**
     * Returns the added box, or null when nothing is past due. With the default empty bundle, the
     * past-due state comes only from the current user. The box's shape depends on whether payment
     * authorization is needed and on the type of the given fragment.
     */
    fun addPastDueSubscriptionWarningBoxIfNecessary(
        fragment: MBFragment,
        bundle: PurchasedBundleData = PurchasedBundleData()
    ): ContainerComponent? {
        // Read once and used for both the display check and the choice of warning text.
        val subscription = bundle.subscription
        // The box is shown when the user has a past-due subscription and the bundle carries none,
        // or when the bundle's own subscription is past due.
        if ((User.current().hasPastDueSubscription() && subscription.isEmpty()) ||
            subscription.isPastDue
        ) {
            // With no subscription, the user's billing text is used, resolved with the given
            // fragment. Otherwise the subscription's text is used, built with the bundle name and
            // viewContext.
            val pastDueText = if (subscription.isNullOrEmpty()) {
                User.current().getPastDueBillingInfoText(fragment)
            } else {
                subscription.getPastDueBillingInfoText(bundle.name, viewContext)
            }

            // Resolved against this fragment, so every branch below works with a plain String.
            val warningText = pastDueText.get(this@BaseSettingsFragment)
            // Its buttons start the fix of the past-due payment (UiActionRunner 9); the box waits
            // until it ends (PastDueAction).
            lateinit var box: ContainerComponent
            // box is assigned by the trailing also as soon as the chosen box is built. It is set
            // before any tap can run this action.
            val paymentAction = MNAction { UiActionRunner(PastDueAction(box.model.markBusy()), 9).run() }
            // The when yields the added box, so the also below can store it and the method can
            // return it.
            return when {
                User.current().needsPaymentAuthorization() -> {
                    // The fragment's type decides which box variant appears.
                    when (fragment) {
                        is SettingsPurchasesFragment -> {
                            // On the purchases screen, only the text is shown, and it has no tap
                            // action.
                            addWarningBox(true, *arrayOf(warningText))
                        }
                        is SettingsPlanFragment -> {
                            // On the plan screen, the manage-payment-information button runs the
                            // payment action.
                            addWarningBoxWithButton(
                                warningText,
                                ActionWithTitle(
                                    R.string.manage_payment_information,
                                    paymentAction
                                )
                            )
                        }

                        else -> {
                            // On other screens, both the warning line and a confirm-payment line
                            // run the payment action.
                            addWarningBox(
                                true,
                                ActionWithTitle(warningText, paymentAction),
                                ActionWithTitle(R.string.say_confirm_payment_select, paymentAction)
                            )
                        }
                    }
                }
                else -> {
                    // Without a payment-authorization need, the two-line layout is still used, but
                    // the second line is the string with the numeric resource id.
                    addWarningBox(
                        true,
                        ActionWithTitle(warningText, paymentAction),
                        ActionWithTitle(2131888464, paymentAction)
                    )
                }
            }.also { box = it }
        }
        // Reached only when neither past-due condition holds; no component is added.
        return null
    }
    //endregion Custom Styles
}
