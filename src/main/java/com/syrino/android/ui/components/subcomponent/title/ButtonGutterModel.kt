package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle

/** A button in a title gutter; markBusy/markIdle show and hide its spinner. */
class ButtonGutterModel : BaseGutterModel<ButtonGutterModel>() {

    var text: MNString = MNString.EMPTY
        private set

    var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
        private set

    fun setText(text: MNString): ButtonGutterModel = apply { this.text = text }

    fun setStyle(style: LegacyButtonStyle): ButtonGutterModel = apply { this.style = style }
}
