package app.ui.bindings3

import com.syrino.android.app.models.strings.MNString

/**
 * One call-to-action button of a promo card: the slot it sits in, its text (no text hides it),
 * whether it spins, and what a tap does. The default item fills no slot and shows nothing.
 */
data class PromoCardItem @JvmOverloads constructor(
    @JvmField val position: SlotPosition = SlotPosition.NONE,
    @JvmField val stringSource: MNString? = null,
    @JvmField val isLoading: Boolean = false,
    @JvmField val actionHandler: (PromoCardItem) -> Unit = {},
)
{
    /** The slot under its other name. */
    val slot: SlotPosition
        get() = position

    /** The button text under its other name. */
    val button: MNString?
        get() = stringSource

    @JvmField
    val onClick: (PromoCardItem) -> Unit = actionHandler
}
