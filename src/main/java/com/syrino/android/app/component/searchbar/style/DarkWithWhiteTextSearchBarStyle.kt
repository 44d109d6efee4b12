/*
 * Fixed colours for a search bar on a dark screen: a grey_1 bar, a faintly white field, white text
 * and icons, and a white_alpha80 hint.
 */
package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.models.colors.MNColor

/** White text on a dark field, for dark screens. */
class DarkWithWhiteTextSearchBarStyle : SearchBarStyle {
    override val backgroundColor: MNColor get() = MNColor.grey_1
    override val fieldColor: MNColor get() = MNColor.white_alpha10
    override val textColor: MNColor get() = MNColor.white
    override val hintColor: MNColor get() = MNColor.white_alpha80
    override val iconColor: MNColor get() = MNColor.white
}
