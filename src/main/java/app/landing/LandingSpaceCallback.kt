package app.landing

import com.syrino.android.app.network.CommandError

/** Told when the user's custom landing space could not be opened. */
typealias LandingSpaceCallback = (CommandError) -> Unit
