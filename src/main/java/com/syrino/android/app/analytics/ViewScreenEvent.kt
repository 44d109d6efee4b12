package com.syrino.android.app.analytics

import java.util.Locale

/**
 * Screen views; the logged name is "viewed " and the constant's words, e.g. LEFT_NAV is logged
 * as "viewed left nav".
 */
enum class ViewScreenEvent
{
    LEFT_NAV,
    MEMBERS_PAGE_EXPLORE,
    MULTI_TENANT_SPLASH,
    NETWORK_CHOOSER,
    NETWORK_SEARCH,
    PAID_SCREENING_QUESTIONS,
    PAID_SCREENING_QUESTIONS_WITH_APPROVAL,
    PRIVATE_SCREENING_QUESTIONS,
    SPLASH_CHOOSER_TRANSITION;

    val viewScreenEventName: String
        get() = "viewed " + name.lowercase(Locale.ROOT).replace('_', ' ')
}
