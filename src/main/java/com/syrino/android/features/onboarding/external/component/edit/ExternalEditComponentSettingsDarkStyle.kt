/*
 * Overrides every color hook of EditComponentStyle with a fixed palette value and ignores the
 * theme it is passed. Compared with the light style, only the input text, float label, fill and
 * stroke colors differ. Hint, limit and icon stay grey_4, and the error message keeps the semantic
 * error color.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** A settings field on a dark screen: light text on a dark fill, whatever the device theme. */
open class ExternalEditComponentSettingsDarkStyle : EditComponentStyle() {
    override fun computeInputTextColor(theme: ThemeData): MNColor = MNColor.white
    override fun computeHintTextColor(theme: ThemeData): MNColor = MNColor.grey_4
    override fun computeFloatTextColor(theme: ThemeData): MNColor = MNColor.grey_5
    override fun computeInputLimitTextColor(theme: ThemeData): MNColor = MNColor.grey_4
    override fun computeLeftMessageTextColor(theme: ThemeData): MNColor = MNColor.semantic_error
    override fun computeRightIconColor(theme: ThemeData): MNColor = MNColor.grey_4
    override fun computeInputBackgroundColor(theme: ThemeData): MNColor = MNColor.grey_1
    /**
     * The border width is read from the card border dimension resource, so this field's border
     * changes along with card borders. Here it is drawn in grey_3 against the grey_1 fill.
     */
    override fun computeInputStroke(theme: ThemeData): Stroke = Stroke(com.syrino.android.R.dimen.card_default_border_width, MNColor.grey_3)
}
