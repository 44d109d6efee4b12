/*
 * Search bar colours taken from named theme colours: surface for the bar, background for the
 * field, primary text for the typed term, and secondary text for the hint and icons.
 */
package com.syrino.android.app.component.searchbar.style

import com.syrino.android.app.models.colors.MNColor

/** Dark text on a light field, for light screens. */
class DefaultSearchBarStyle : SearchBarStyle {
    override val backgroundColor: MNColor get() = MNColor.surfaceColor
    override val fieldColor: MNColor get() = MNColor.backgroundColor
    override val textColor: MNColor get() = MNColor.textPrimaryColor
    override val hintColor: MNColor get() = MNColor.textSecondaryColor
    override val iconColor: MNColor get() = MNColor.textSecondaryColor
}
