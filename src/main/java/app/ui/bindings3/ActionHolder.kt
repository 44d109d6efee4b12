package app.ui.bindings3

/**
 * The two call-to-action buttons of a promo card and what a tap on the card itself does; [first]
 * and [second] are the same items as [primary] and [secondary].
 */
data class ActionHolder(
    val primary: PromoCardItem,
    val secondary: PromoCardItem,
    val actionHandler: () -> Unit,
)
{
    @JvmField
    val first: PromoCardItem = primary

    @JvmField
    val second: PromoCardItem = secondary
}
