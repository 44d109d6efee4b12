package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.IconSize
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A check box or radio button with a label and optional description. [onClickHandler] receives
 * the model after a tap has toggled it, so [isChecked] is already the new state.
 */
class CheckBoxModel() : BaseComponentModel<CheckBoxModel>() {

    /**
     * A box built in one go: [title] and [description] are resolved when shown, [checkboxClick]
     * is told of each tap with the box's component and whether it is now checked.
     */
    constructor(
        title: MNString,
        description: MNString = MNString.EMPTY,
        group: Group = Group.NONE,
        checked: Boolean = false,
        cornerStyle: CornerStyle = CornerStyle.NONE,
        checkboxClick: ((BaseComponent<*, *>, Boolean) -> Unit)? = null,
        dataTag: Any? = null,
    ) : this() {
        this.title = title
        this.descriptionText = description
        this.group = group
        if (group == Group.RADIO) style = Style.RADIO
        this.isChecked = checked
        this.cornerStyle = cornerStyle
        this.checkboxClick = checkboxClick
        this.dataTag = dataTag
    }

    /** The label as a resolvable text; shown in place of [text] when set. */
    var title: MNString = MNString.EMPTY
        private set

    /** The description as a resolvable text; shown in place of [description] when set. */
    var descriptionText: MNString = MNString.EMPTY
        private set

    /** Told of each change of the box's state by a tap, with the model and the new state. */
    var onCheckChangedListener: MNBiConsumer<CheckBoxModel, Boolean>? = null
        private set

    fun setOnCheckChangedListener(listener: MNBiConsumer<CheckBoxModel, Boolean>?): CheckBoxModel = apply { onCheckChangedListener = listener }

    /** Told of each tap with the tapped box's component and its new state. */
    var checkboxClick: ((BaseComponent<*, *>, Boolean) -> Unit)? = null

    enum class Style { CHECK, RADIO }

    /** Colour of the checked box. */
    enum class ColorStyle(val color: MNColor) {
        NETWORK(MNColor.textPrimaryColor),
        SPACE(MNColor.textPrimaryColor),
        GREY_5(MNColor.grey_5),
        SUCCESS(MNColor.fillSuccessColor),
    }

    enum class TextColorStyle(val color: MNColor) {
        GREY(MNColor.grey_3),
        GREY_1(MNColor.grey_1),
        PRIMARY(MNColor.textPrimaryColor),
        PRIMARY_TEXT(MNColor.textPrimaryColor),
    }

    /** Which corners of the surrounding card this box rounds. */
    enum class CornerStyle { NONE, TOP, BOTTOM, ALL }

    /** RADIO boxes of a group uncheck each other; NONE boxes toggle independently. */
    enum class Group { NONE, RADIO }

    var text: String = ""
        private set
    var description: String = ""
        private set
    var isChecked: Boolean = false
        private set
    var style: Style = Style.CHECK
        private set
    var colorStyle: ColorStyle = ColorStyle.NETWORK
        private set
    var textColorStyle: TextColorStyle = TextColorStyle.PRIMARY
        private set
    var cornerStyle: CornerStyle = CornerStyle.NONE
        private set
    var group: Group = Group.NONE
        private set
    /** Whether the label greys out with the box when the model is disabled. */
    var isTextStyleDisabled: Boolean = true
        private set

    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<CheckBoxModel>? = null
    @set:JvmName("assignOnTooltipClickHandler")
    var onTooltipClickHandler: MNConsumer<CheckBoxModel>? = null

    fun setText(text: String): CheckBoxModel = apply { this.text = text }

    /** The label from a string resource, resolved when shown. */
    fun setText(@StringRes textRes: Int): CheckBoxModel = apply { title = MNString.fromStringRes(textRes) }

    fun setDescription(description: String): CheckBoxModel = apply { this.description = description }

    fun hasDescription(): Boolean = description.isNotBlank() || descriptionText.isNotBlank()

    fun toggleChecked(checked: Boolean): CheckBoxModel = apply { isChecked = checked }

    fun toggleChecked(): CheckBoxModel = toggleChecked(!isChecked)

    fun setDataTag(tag: Any?): CheckBoxModel = apply { dataTag = tag }

    fun setStyle(style: Style): CheckBoxModel = apply { this.style = style }

    fun setColorStyle(colorStyle: ColorStyle): CheckBoxModel = apply { this.colorStyle = colorStyle }

    fun setTextColorStyle(textColorStyle: TextColorStyle): CheckBoxModel = apply { this.textColorStyle = textColorStyle }

    fun setCornerStyle(cornerStyle: CornerStyle): CheckBoxModel = apply { this.cornerStyle = cornerStyle }

    fun setGroup(group: Group): CheckBoxModel = apply { this.group = group }

    fun setTextStyleDisabled(disabled: Boolean): CheckBoxModel = apply { isTextStyleDisabled = disabled }

    fun setOnClickHandler(handler: MNConsumer<CheckBoxModel>?): CheckBoxModel = apply { onClickHandler = handler }

    fun setOnTooltipClickHandler(handler: MNConsumer<CheckBoxModel>?): CheckBoxModel = apply { onTooltipClickHandler = handler }

    /** The icon shown after the label that opens more about the choice; null shows none. */
    @DrawableRes
    var tooltipIcon: Int? = null
        private set
    /** The icon's tint; empty keeps the drawable's own colour. */
    var tooltipColor: MNColor = MNColor.EMPTY
        private set
    var tooltipSize: IconSize = IconSize.SIZE_16
        private set

    fun setTooltip(@DrawableRes icon: Int?): CheckBoxModel = apply { tooltipIcon = icon }

    fun setTooltipColor(color: MNColor): CheckBoxModel = apply { tooltipColor = color }

    fun setTooltipSize(iconSize: IconSize): CheckBoxModel = apply { tooltipSize = iconSize }

    /** Same as [setOnTooltipClickHandler]: told of each tap on the tooltip icon. */
    fun setTooltipClickListener(listener: MNConsumer<CheckBoxModel>?): CheckBoxModel = setOnTooltipClickHandler(listener)

    /** Passes a tap on the box's tooltip icon to its handler. */
    fun signalTooltipClick() {
        onTooltipClickHandler?.accept(this)
    }
}
