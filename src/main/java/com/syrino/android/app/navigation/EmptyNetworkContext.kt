package com.syrino.android.app.navigation

/**
 * Marks a screen that shows outside any network (onboarding before a network is chosen).
 */
interface EmptyNetworkContext
