package com.syrino.android.features.invite.components

import com.syrino.android.app.models.colors.MNColor

/** Colours of a [ClipboardFieldComponent]: the field, its text and its copy button. */
interface ClipboardFieldStyle {
    val fieldBackgroundColor: MNColor
    val textColor: MNColor
    val buttonTextColor: MNColor

    object Default : ClipboardFieldStyle {
        override val fieldBackgroundColor: MNColor = MNColor.fillSecondaryColor
        override val textColor: MNColor = MNColor.textPrimaryColor
        override val buttonTextColor: MNColor = MNColor.color_3
    }
}
