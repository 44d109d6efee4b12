package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A line of text after a bullet. [bulletType] picks the bullet's colour: 1 plain, 4 warning,
 * 5 success (other values draw it plain); [glyph] is the text bullet, a dot unless an icon glyph is
 * given. A drawable [bullet] shows instead of the glyph, [bulletIconSize] square and
 * [bulletIconRightMargin] before the text.
 */
class BulletTextModel : BaseComponentModel<BulletTextModel>() {
    var text: MNString = MNString.EMPTY
    var glyph: MNString = MNString.fromString("\u2022")
    var bulletType: Int = TYPE_PLAIN

    /** A drawable bullet; null draws [glyph]. */
    @DrawableRes
    var bullet: Int? = null

    var bulletIconSize: MNDimen = MNDimen.fromDimensionRes(R.dimen.icon_size_16)

    /** The space between the bullet and the text. */
    var bulletIconRightMargin: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_8)

    /** Receives this model when the line is tapped; null leaves it not clickable. */
    var onClickHandler: MNConsumer<BulletTextModel>? = null

    val bulletColor: MNColor
        get() = when (bulletType) {
            TYPE_WARNING -> MNColor.iconWarningColor
            TYPE_SUCCESS -> MNColor.iconSuccessColor
            else -> MNColor.textSecondaryColor
        }

    override fun onComponentClicked() {
        onClickHandler?.accept(this)
    }

    companion object {
        const val TYPE_PLAIN = 1
        const val TYPE_WARNING = 4
        const val TYPE_SUCCESS = 5
    }
}
