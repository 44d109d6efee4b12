package com.syrino.android.features.drawer.pages

/**
 * A one-shot effect the drawer's view model asks its screen to perform; the screen runs the
 * effect's callback when it is done, which clears or replaces the pending effect.
 */
sealed class SideEffect
{
    /** Close the drawer, then run [onClosed]. */
    class CloseTheDrawer(val onClosed: () -> Unit) : SideEffect()

    /** Start a live stream for the whole network, then run [onComplete]. */
    class GoLiveNetwork(val onComplete: () -> Unit) : SideEffect()

    /** Open the custom link [url], then run [onComplete]. */
    class ShowCustomLink(val url: String, val onComplete: () -> Unit) : SideEffect()

    /** Show the network details dialog; [onDismiss] runs when it goes away. */
    class ShowNetworkDetailsDialog(val onDismiss: () -> Unit) : SideEffect()
}
