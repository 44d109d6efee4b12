package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.strings.MNString

/** A text item (a title or a text button) in a title gutter, with an optional icon beside it. */
class TextGutterModel : BaseGutterModel<TextGutterModel>() {

    var text: MNString = MNString.EMPTY
        private set

    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setText(text: MNString): TextGutterModel = apply { this.text = text }.markDirty()

    fun setText(text: String): TextGutterModel = setText(MNString.fromString(text))

    fun setIconImage(@DrawableRes icon: Int?): TextGutterModel = apply { iconImage = icon }
}
