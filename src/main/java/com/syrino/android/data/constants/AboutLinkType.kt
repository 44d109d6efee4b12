/*
 * Deprecated set of about link kinds, marked for removal.
 */
package com.syrino.android.data.constants

@Deprecated(
    message = "TODO P&P: Remove this after PRIVACY_BREAKDOWN project."
)
enum class AboutLinkType
{
    INFO,
    MEMBER_COUNT,
    WEBSITE_URL,
    LOCATION
}
