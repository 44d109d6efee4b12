package com.syrino.android.app.analytics

import java.io.Serializable

/**
 * Where a user action happened, carried to screens opened from it (e.g. as the
 * "analytics_context" fragment argument) so their events name the screen they came from.
 * The default names no screen.
 */
data class AnalyticsContext(
    val screenName: String? = null,
) : Serializable
