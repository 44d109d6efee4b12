package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A line of text after a bullet. [bulletType] picks the bullet's colour: 1 plain, 4 warning,
 * 5 success (other values draw it plain); [bullet] is the glyph, a dot unless an icon is given.
 */
class BulletTextModel : BaseComponentModel<BulletTextModel>() {
    var text: MNString = MNString.EMPTY
    var bullet: MNString = MNString.fromString("\u2022")
    var bulletType: Int = TYPE_PLAIN

    val bulletColor: MNColor
        get() = when (bulletType) {
            TYPE_WARNING -> MNColor.iconWarningColor
            TYPE_SUCCESS -> MNColor.iconSuccessColor
            else -> MNColor.textSecondaryColor
        }

    companion object {
        const val TYPE_PLAIN = 1
        const val TYPE_WARNING = 4
        const val TYPE_SUCCESS = 5
    }
}
