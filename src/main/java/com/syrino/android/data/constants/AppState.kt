/*
 * Named app lifecycle stages, from uninitialized through error and failed.
 */
package com.syrino.android.data.constants

enum class AppState
{
    UNINITIALIZED,
    PRE_BOOT,
    BOOT,
    ADVANCED_BOOT,
    ONBOARDING,
    PRE_NORMAL,
    NORMAL,
    ERROR,
    FAILED
}
