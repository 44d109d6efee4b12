package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer

/**
 * The consumer an RSVP answer goes on to once it is picked (for example DispatchingConsumer's
 * RSVP branch); it gets whether the RSVP is for the whole event.
 */
typealias MfaNetworkCallback = MNConsumer<Boolean?>
